/*
 * Describes the screen states of the administration flow: loading, a failure with an optional
 * cause, or a loaded schedule with allergy data.
 */
package velnenex.state

import velnenex.form.AllergyUiData
import medication.ui.MedicationSchedule

sealed interface AdministrationUiState {
    object Loading : AdministrationUiState
    data class Error(val error: Throwable?) : AdministrationUiState
    data class Loaded(
        val adminUiData: MedicationSchedule,
        val allergyData: AllergyUiData,
    ) : AdministrationUiState
}
