/*
 * Employee-scoped version of the conversation list screen, and the only variant that lets users
 * start conversations. The primary button logs an event and opens a dialog that reports a
 * ConversationType. Direct goes straight to user selection. Group first asks for a name, and Layla
 * fetches a conversation in a coroutine and then opens it. That coroutine runs in a fragment-owned
 * scope on the main dispatcher. Its single job is cancelled before each new launch and when the
 * view is destroyed.
 */
package com.draderen.feature_messaging.ui.conversationlist_employees

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.draderen.feature_messaging.data.constants.ConversationType
import com.draderen.feature_messaging.ui.conversationlist.ConversationListFragment
import com.draderen.feature_messaging.ui.conversationlist.SearchConversationScope
import com.draderen.feature_messaging.ui.dialogs.CreateConversationDialogFragment
import com.draderen.feature_messaging.ui.dialogs.EnterGroupConversationNameDialog
import com.draderen.repositories.messaging.model.Channel
import app.di.messaging.MessagingComponentHolder
import conversation.ConversationListState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.layouts.SearchScreenBinding

internal class EmployeesConversationListFragment : ConversationListFragment() {
    /**
     * The view model is activity-scoped and shared. Its factory is read lazily, after the
     * injection in onCreateView.
     */
    override val conversationListViewModel: ConversationListState by activityViewModels(
        factoryProducer =
        {
            viewModelFactory
        }
    )

    override val conversationType: SearchConversationScope
        get() = SearchConversationScope.Employee

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection comes before inflation so the factory and other injected members exist before
        // the view is used.
        MessagingComponentHolder.getComponent(requireContext()).injectEmployeesList(this)
        _binding = SearchScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // A pending Layla request is cancelled here, so it cannot navigate after this fragment's
        // view is gone.
        job?.cancel()
        super.onDestroyView()
    }

    override fun onUpdateRequired() {
        findNavController().navigate(ConversationListEmployeesDirections.noArgsAction())
    }

    override fun enterGroupChannel(channelUrl: String) {
        findNavController().navigate(
            ConversationListEmployeesDirections.openMessageFragment(
                channelUrl,
                null,
                null,
                conversationListViewModel.messagingFlowUuid
            )
        )
    }

    override fun enterGroupChannelForSearch(channel: Channel, searchQuery: String) {
        // A channel without a last message passes null as the message id; otherwise the id is sent
        // as a string.
        findNavController().navigate(
            ConversationListEmployeesDirections.openMessageFragment(
                channel.channel_url,
                searchQuery,
                channel.last_message?.messageId?.toString(),
                conversationListViewModel.messagingFlowUuid
            )
        )
    }

    override fun handleStartConversation() {
        // Clicks are logged before the dialog opens, so each tap records an event even if the
        // dialog is then dismissed.
        binding.primaryFab.setOnClickListener {
            conversationListViewModel.logConversationStartEvent()
            showCreateConversationDialog()
        }
    }

    private fun showCreateConversationDialog() {
        // The isLaylaEnabled flag is passed to the dialog, and the chosen type comes back through
        // the callback.
        CreateConversationDialogFragment(
            conversationListViewModel.isLaylaEnabled,
            { showUserSelection(it) }
        ).show(childFragmentManager, CreateConversationDialogFragment::class.java.simpleName)
    }

    private fun showUserSelection(type: ConversationType) {
        // Direct and Group both open user selection with an empty string and a null argument.
        // Group also supplies the entered name, where Direct passes null. Types not listed fall to
        // the empty branch and do nothing.
        when (type) {
            ConversationType.Direct -> {
                findNavController().navigate(
                    ConversationListEmployeesDirections.openUserSelectionFragment(
                        type,
                        null,
                        "",
                        null,
                        conversationListViewModel.messagingFlowUuid
                    )
                )
            }
            ConversationType.Group -> {
                // The first callback receives the entered name and navigates with it. The second
                // callback reopens the type dialog. The dialog is shown on the activity's fragment
                // manager rather than the child one.
                EnterGroupConversationNameDialog(
                    {
                        findNavController().navigate(
                            ConversationListEmployeesDirections.openUserSelectionFragment(
                                type,
                                it,
                                "",
                                null,
                                conversationListViewModel.messagingFlowUuid
                            )
                        )
                    },
                    { showCreateConversationDialog() }
                ).show(requireActivity().supportFragmentManager, EnterGroupConversationNameDialog::class.java.simpleName)
            }
            ConversationType.Layla -> {
                startLaylaConversation()
            }
            else -> {
            }
        }
    }

    private fun startLaylaConversation() {
        // Any earlier request is cancelled first, so at most one Layla lookup is in flight.
        job?.cancel()
        job =
            scope.launch {
                try {
                    val response = conversationListViewModel.getLaylaConversation()
                    // A null response leaves the screen as it is. A null channelUrl becomes an
                    // empty string.
                    response?.let {
                        findNavController().navigate(
                            ConversationListEmployeesDirections.openMessageFragment(
                                it.channelUrl.orEmpty(),
                                null,
                                null,
                                conversationListViewModel.messagingFlowUuid
                            )
                        )
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that cancelling the job stops the coroutine
                    // instead of being reported as an error.
                    throw e
                } catch (e: Exception) {
                    // Any other failure is handed to the base class handler.
                    this@EmployeesConversationListFragment.handleError(e)
                }
            }
    }

    /**
     * The main dispatcher lets the coroutine navigate directly. SupervisorJob keeps one failed
     * child from cancelling the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Holds only the most recent Layla launch, which is what cancel acts on.
     */
    private var job: Job? = null

    companion object
}
