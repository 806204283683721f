/*
 * Suspending function object that passes each settings event it receives to the fragment's
 * handleState.
 */
package com.draderen.feature_messaging.ui.channelsettings

/**
 * Suspending lambda reference for state handling.
 */
class StateHandlerReference(private val fragment: ChannelSettingsFragment) : suspend (ChannelSettingsEvent<*>) -> Unit {
    override suspend fun invoke(state: ChannelSettingsEvent<*>) = fragment.handleState(state)
}
