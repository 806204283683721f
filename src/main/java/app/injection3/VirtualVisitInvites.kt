/*
 * Sends a virtual visit invite and returns the result as a Flow, but only when the user's
 * permissions allow viewing virtual care and the device is online. Otherwise it returns a
 * ready-made flow holding null.
 */
package app.injection3

import network.ConnectionHelper
import app.forms.VirtualVisitApi2
import app.user.config2.UserConfigRepository
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import flowadapter.toFlowWithArg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class VirtualVisitInvites(
    private val dataSource: VirtualVisitApi2,
    private val userConfigRepository: UserConfigRepository,
    private val connectionHelper: ConnectionHelper
)
{
    fun invite(visitId: Int?): Flow<ACVirtualVisit?> {
        // Both checks run when invite is called, not when the flow is collected. Because of &&,
        // the online state is read only if the permission check passes.
        return if (userConfigRepository.getUserPermissions().virtualCarePermission().view() && connectionHelper.isOnline) {
            dataSource::sendInvite.toFlowWithArg(
                visitId,
                // the error is wrapped in a flow that nobody collects
                { flowOf(it) }
            ) { dataSource.release() }
        } else {
            // This one-item flow of null is returned both when permission is missing and when
            // offline, so a collector cannot tell the two cases apart from the value.
            flowOf(null)
        }
    }
}
