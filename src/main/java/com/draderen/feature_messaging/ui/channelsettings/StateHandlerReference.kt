package com.draderen.feature_messaging.ui.channelsettings

/**
 * Suspending lambda reference for state handling.
 */
class StateHandlerReference(private val fragment: ChannelSettingsFragment) : suspend (ChannelSettingsState<*>) -> Unit {
    /**
     * Suspends until the fragment's handleState finishes with this state.
     */
    override suspend fun invoke(state: ChannelSettingsState<*>) = fragment.handleState(state)
}
