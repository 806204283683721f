/*
 * Forwards an edited name, paired with the fragment's current channel id, to the view model's
 * channel rename call.
 */
package com.draderen.feature_messaging.ui.channelsettings

class ChannelNameChangeHandler(private val fragment: ChannelSettingsFragment) : Function1<String, Unit> {
    override fun invoke(newName: String) {
        fragment.channelSettingsViewModel.updateChannelName(newName, fragment.channel.getChannelId())
    }
}
