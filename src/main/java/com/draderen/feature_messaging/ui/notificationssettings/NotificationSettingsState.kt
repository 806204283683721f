/*
 * States the view model exposes: Idle before any result, then SettingsUpdated holding the latest
 * Settings; the type parameter holds no value.
 */
package com.draderen.feature_messaging.ui.notificationssettings

import com.draderen.repositories.messaging.model.Settings
import kotlinx.coroutines.flow.Flow

sealed class NotificationSettingsState<out R> {
    object Idle : NotificationSettingsState<Nothing>()
    data class SettingsUpdated(val smNotificationSettings: Settings) :
        NotificationSettingsState<Flow<Settings>>()
}
