package com.draderen.careworkerapp.controllers.activities.messaging

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import messaging.sendbird.ChatStarter
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent.MessagingEvent
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.feature_messaging.ui.channelsettings.ChannelSettingsFragment
import com.draderen.feature_messaging.ui.conversations.ConversationsFragment
import com.draderen.feature_messaging.ui.message.MessageFragment
import com.draderen.feature_messaging.ui.messageinfo.MessageInfoFragment
import com.draderen.feature_messaging.ui.userselection.UserSelectionFragment
import java.util.UUID

/**
 * The Messages screen of the drawer. It hosts the messaging fragments in a navigation host whose
 * graph is built here: the conversations tabs first, then the conversation, the user selection,
 * the conversation settings and the message info, joined by the actions their directions name.
 * A "channelUrl" extra (a conversation link) is handed to the conversations screen, whose list
 * opens that conversation once. Each visit to the screen is one messaging flow: its uuid goes to
 * the fragments and tags their analytics events.
 */
class MessagingActivity : ACSessionActivity() {

    private var channelUrl: String? = null
    private var messagingFlowUuid: String? = null

    override fun getLayoutId(): Int = R.layout.activity_container

    /**
     * The extras come merged with the saved state, so a recreated screen keeps its flow uuid.
     */
    override fun readExtras(extras: Bundle?) {
        super.readExtras(extras)
        channelUrl = extras?.getString(EXTRA_CHANNEL_URL)
        messagingFlowUuid = extras?.getString(EXTRA_MESSAGING_FLOW_UUID)
        if (messagingFlowUuid == null) {
            val uuid = UUID.randomUUID().toString()
            messagingFlowUuid = uuid
            val event = MessagingEvent.messagingAccessed(uuid)
            analyticsSink.trackEvent(event.event, event.extra)
        }
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.putString(EXTRA_MESSAGING_FLOW_UUID, messagingFlowUuid)
    }

    override fun onInitializeViews(layoutId: Int) {
        super.onInitializeViews(layoutId)
        title = getString(R.string.fourth_menu_option)

        // A recreated screen gets its host back with its back stack; the graph is set again each
        // time, since it is built here, and the back stack is then restored onto it.
        val host = supportFragmentManager.findFragmentById(R.id.layout_container) as? NavHostFragment
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_container, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }
        val navController = host.navController
        // The messaging screens read the chat, so it is started first; when it can't be, they
        // show their own errors.
        lifecycleScope.launch {
            ChatStarter.start(this@MessagingActivity)
            navController.setGraph(
                createGraph(navController),
                bundleOf(EXTRA_CHANNEL_URL to channelUrl, EXTRA_MESSAGING_FLOW_UUID to messagingFlowUuid)
            )
        }
        // The conversation, its settings and the message info draw their own toolbars.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.route == CONVERSATIONS || destination.route == USER_SELECTION) {
                supportActionBar?.show()
            } else {
                supportActionBar?.hide()
            }
        }
    }

    /**
     * The actions sit on the graph, so each one works from whichever screen navigates with it.
     * Opening a new conversation leaves the user selection behind, and leaving or closing a
     * conversation starts the conversations screen afresh.
     */
    private fun createGraph(navController: NavController): NavGraph {
        val graph = navController.createGraph(startDestination = CONVERSATIONS) {
            fragment<ConversationsFragment>(CONVERSATIONS)
            fragment<MessageFragment>(MESSAGE)
            fragment<UserSelectionFragment>(USER_SELECTION)
            fragment<ChannelSettingsFragment>(CHANNEL_SETTINGS)
            fragment<MessageInfoFragment>(MESSAGE_INFO)
        }
        val conversations = graph.findNode(CONVERSATIONS)!!.id
        val message = graph.findNode(MESSAGE)!!.id
        val userSelection = graph.findNode(USER_SELECTION)!!.id
        graph.putAction(R.id.action_open_message_fragment, NavAction(message))
        graph.putAction(R.id.open_message_fragment, NavAction(message))
        graph.putAction(
            R.id.action_openMessageFragment,
            NavAction(message, NavOptions.Builder().setPopUpTo(userSelection, true).build())
        )
        graph.putAction(R.id.open_user_selection_fragment, NavAction(userSelection))
        graph.putAction(R.id.actionChannelSettingsFragmentToUserSelection, NavAction(userSelection))
        graph.putAction(
            R.id.actionChannelSettingsFragmentToConversationListFragment,
            NavAction(conversations, NavOptions.Builder().setPopUpTo(conversations, true).build())
        )
        graph.putAction(
            R.id.action_messageFragment_to_channelSettingsFragment,
            NavAction(graph.findNode(CHANNEL_SETTINGS)!!.id)
        )
        graph.putAction(
            R.id.action_messageFragment_to_messageInfoFragment,
            NavAction(graph.findNode(MESSAGE_INFO)!!.id)
        )
        return graph
    }

    companion object {
        /** The argument names of the conversations screen (see ConversationNavArgs). */
        private const val EXTRA_CHANNEL_URL = "channelUrl"
        private const val EXTRA_MESSAGING_FLOW_UUID = "messagingFlowUuid"

        private const val CONVERSATIONS = "conversations"
        private const val MESSAGE = "message"
        private const val USER_SELECTION = "user_selection"
        private const val CHANNEL_SETTINGS = "channel_settings"
        private const val MESSAGE_INFO = "message_info"
    }
}
