/*
 * Queued view model input; its single case carries the requested notification flag.
 */
package com.draderen.feature_messaging.ui.notificationssettings

sealed class NotificationSettingsEvent {
    data class UpdateNotificationSetting(val isEnable: Boolean) : NotificationSettingsEvent()
}
