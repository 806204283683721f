/*
 * Emits the active virtual visit for a visit id as a flow. The flow comes from the API only when
 * the user's virtual care permission allows viewing and the device is online; otherwise it emits
 * one null.
 */
package app.injection3

import network.ConnectionHelper
import app.forms.VirtualVisitApi
import app.user.config2.UserConfigRepository
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import flowadapter.toFlowWithArg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class ActiveVirtualVisitUseCase(
    private val dataSource: VirtualVisitApi,
    private val userConfigRepository: UserConfigRepository,
    private val connectionHelper: ConnectionHelper
) {

    fun getActiveVirtualVisit(visitId: Int?): Flow<ACVirtualVisit?> {
        userConfigRepository.getUserPermissions().virtualCarePermission().let { access ->
            if (access.view() && !connectionHelper.isOffline()) {
                // A null visitId also emits null, so each case that is not fetched yields a single
                // null value, not an empty flow.
                return visitId?.let {
                    dataSource::getByVisitId.toFlowWithArg(visitId)
                } ?: flowOf(null)
            }
        }
        return flowOf(null)
    }
}
