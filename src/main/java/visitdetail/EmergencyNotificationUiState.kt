/*
 * Describes an emergency notification to show; by default it is hidden, of the DISABLED type, with
 * no title or message.
 */
package visitdetail

import com.draderen.careworkerapp.data_legacy.model.user.ACEmergencyNotificationType

data class EmergencyNotificationUiState(
    val show: Boolean = false,
    val type: ACEmergencyNotificationType = ACEmergencyNotificationType.DISABLED,
    val title: String? = null,
    val message: String? = null
)
