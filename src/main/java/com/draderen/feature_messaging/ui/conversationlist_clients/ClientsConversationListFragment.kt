/*
 * Client-scoped version of the conversation list screen. It injects itself, inflates the shared
 * search screen layout and routes every navigation through the clients directions. Opening a
 * channel passes its URL and the view model's messaging flow id. Opening from search also passes
 * the query and the last message id. For clients, the start-conversation button is hidden rather
 * than wired to an action.
 */
package com.draderen.feature_messaging.ui.conversationlist_clients

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.messaging.conversation.ConversationListPresenter
import com.draderen.feature_messaging.ui.conversationlist.ConversationListFragment
import com.draderen.feature_messaging.ui.conversationlist.SearchConversationScope
import com.draderen.repositories.messaging.model.Channel
import app.di.messaging.MessagingComponentHolder
import app.view.extensions.makeInvisible
import app.layouts.SearchScreenBinding

internal class ClientsConversationListFragment : ConversationListFragment() {
    /**
     * The view model is scoped to the activity, so other fragments of the same activity share it.
     * The factory lambda runs only on first access, so injection must already have set
     * viewModelFactory by then.
     */
    override val conversationListViewModel: ConversationListPresenter by activityViewModels(factoryProducer = { viewModelFactory })

    override val conversationType: SearchConversationScope
        get() = SearchConversationScope.Client

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection runs before the binding is assigned, so injected members are in place before
        // the view is built and returned.
        MessagingComponentHolder.getComponent(requireContext()).injectClientsList(this@ClientsConversationListFragment)
        _binding = SearchScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onUpdateRequired() {
        findNavController().navigate(ConversationListClientsDirections.noArgsAction())
    }

    override fun enterGroupChannel(channelUrl: String) {
        findNavController().navigate(
            ConversationListClientsDirections.openMessageFragment(
                channelUrl,
                null,
                null,
                conversationListViewModel.messagingFlowUuid
            )
        )
    }

    /**
     * If the channel has no last message, null is passed as the message id. A messageId of 42 is
     * passed as the string "42".
     */
    override fun enterGroupChannelForSearch(channel: Channel, searchQuery: String) {
        findNavController().navigate(
            ConversationListClientsDirections.openMessageFragment(
                channel.channel_url,
                searchQuery,
                channel.last_message?.messageId?.toString(),
                conversationListViewModel.messagingFlowUuid
            )
        )
    }

    override fun handleStartConversation() {
        // Clients get no action here; the button is only made invisible.
        binding.primaryFab.makeInvisible()
    }
}
