/*
 * Lists the states and outcomes of channel settings: loading, completed, failed with an optional
 * message, dismissed, cancelled, a title update carrying the Channel, and a chosen notification
 * option. Because R is covariant, the Nothing-typed events fit any ChannelSettingsEvent type.
 */
package com.draderen.feature_messaging.ui.channelsettings

import com.draderen.feature_messaging.data.constants.NotificationTriggerType
import com.draderen.repositories.messaging.model.Channel
import kotlinx.coroutines.flow.Flow

sealed class ChannelSettingsEvent<out R> {
    data class ChannelTitleUpdated(val channel: Channel) : ChannelSettingsEvent<Flow<Channel>>()
    object Loading : ChannelSettingsEvent<Flow<Channel>>()
    data class Failed<out T>(val data: String?) : ChannelSettingsEvent<Nothing>()
    object Completed : ChannelSettingsEvent<Flow<Channel>>()
    object Dismissed : ChannelSettingsEvent<Nothing>()
    data class NotificationOptions(val option: NotificationTriggerType) : ChannelSettingsEvent<Any>()
    object Cancelled : ChannelSettingsEvent<Nothing>()
}
