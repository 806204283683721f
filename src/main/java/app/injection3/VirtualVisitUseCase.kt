/*
 * Streams the virtual visit for a visit id from the API, but only when the user may view virtual
 * care and the device is online. Otherwise it emits a single null.
 */
package app.injection3

import app.forms.VirtualVisitApi2
import network.ConnectionHelper
import app.user.config2.UserConfigRepository
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import flowadapter.toFlowWithArg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class VirtualVisitUseCase
    (
    private val dataSource: VirtualVisitApi2,
    private val userConfigRepository: UserConfigRepository,
    private val connectionHelper: ConnectionHelper,
) {
    // The permission and connection check runs once, when the stream is created, not on each
    // collection.
    fun virtualVisitStream(visitId: Int?): Flow<ACVirtualVisit?> =
        if (userConfigRepository.getUserPermissions().virtualCarePermission().view() && !connectionHelper.isOffline()) {
            dataSource::submitVisitId.toFlowWithArg(visitId, { flowOf(it) }) {
                dataSource.release()
            }
        } else {
            flowOf(null)
        }
}
