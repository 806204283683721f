/*
 * Turns a chosen setting type into a leave or close request for the fragment's current channel.
 */
package com.draderen.feature_messaging.ui.channelsettings

import com.draderen.feature_messaging.data.constants.SettingType

class SettingTypeHandler(private val fragment: ChannelSettingsFragment) : Function1<SettingType, Unit> {
    override fun invoke(type: SettingType) {
        // Only Leave leaves the channel; every other setting type takes the close branch.
        if (type == SettingType.Leave)
            fragment.channelSettingsViewModel.leaveChannel(fragment.channel.getChannelId())
        else
            fragment.channelSettingsViewModel.closeChannel(fragment.channel.getChannelId())
    }
}
