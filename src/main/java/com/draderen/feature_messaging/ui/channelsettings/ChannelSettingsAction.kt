/*
 * Closed set of actions for the channel settings screen; DismissAction carries no data, and each
 * other action carries the values its handler needs.
 */
package com.draderen.feature_messaging.ui.channelsettings

sealed class ChannelSettingsAction(){
    object DismissAction: ChannelSettingsAction()
    data class LeaveChannel(val channelId : String): ChannelSettingsAction()
    data class CloseChannel(val channelId : String): ChannelSettingsAction()
    data class ToggleNotification(val state : Boolean): ChannelSettingsAction()
    data class UpdateGroupName(val name : String,val channelId : String): ChannelSettingsAction()
}
