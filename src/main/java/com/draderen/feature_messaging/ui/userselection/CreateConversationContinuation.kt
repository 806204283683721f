/*
 * When a new channel has been created, this maps the response to a channel and stores it in the
 * previous back stack entry's saved state under a fixed key. It then asks the fragment's view
 * model to load that channel by its URL.
 */
package com.draderen.feature_messaging.ui.userselection

import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import app.messaging.mapper.ChannelMapper
import com.draderen.repositories.messaging.model.ChannelResponse

// Hands the new channel back to the previous screen, then loads it.
internal class CreateConversationContinuation(
    private val fragment: UserSelectionFragment,
    private val response: ChannelResponse
) {
    operator fun invoke() {

        val previousBackStackEntry: NavBackStackEntry? =
            fragment.findNavController().previousBackStackEntry
        // If there is no previous entry, nothing is stored and only the load runs. The receiving
        // screen must read exactly this key string.
        previousBackStackEntry?.savedStateHandle?.set(
            "SAVED_STATE_KEY_CONVERSATION_CREATED",
            ChannelMapper.toChannel(response)
        )

        fragment.viewModel.loadChannel(response.provider_metadata.channel_url);
    }
}
