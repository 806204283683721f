/*
 * Holds the fixed serviceId, visitId, config repository and submitter for one screen. On create it
 * combines them with the SavedStateHandle to build an EmergencyAssessmentViewModel.
 */
package app.callback

import androidx.lifecycle.SavedStateHandle
import app.scheduler.adapter.EmergencyAssessmentSubmitter
import app.user.config2.UserConfigRepository
import app.util.lazy.ViewModelCreator

internal class EmergencyAssessmentViewModelFactory(
        private val serviceId: Int,
        private val visitId: Int?,
        private val userConfigurationRepository: UserConfigRepository,
        private val dataSource: EmergencyAssessmentSubmitter) : ViewModelCreator<EmergencyAssessmentViewModel> {
    override fun create(savedStateHandle: SavedStateHandle): EmergencyAssessmentViewModel {
        return EmergencyAssessmentViewModel(savedStateHandle, serviceId, visitId, userConfigurationRepository, dataSource)
    }
}
