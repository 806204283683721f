/*
 * Wraps the receiver's handleState as a suspending function that forwards each state unchanged.
 */
package com.draderen.feature_messaging.ui.notificationssettings

class HandleStateReference(private val receiver: ACSMPushNotificationsSettingFragment) :
    suspend (NotificationSettingsState<*>) -> Unit {
    override suspend fun invoke(state: NotificationSettingsState<*>) = receiver.handleState(state)
}
