/*
 * Holds the conversations screen state in one StateFlow that three paths write to: the permission
 * check, the status lookup, and failures of the unread-update flow. Each write replaces the
 * previous value, so whichever call finishes last decides what observers see. For example, a
 * Statuses result that arrives after updatePermissions overwrites Permissions. Failures from both
 * the flow and the lookup are sorted the same way, into ChatNotReady or Error.
 */
package com.draderen.feature_messaging.ui.conversations

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.errors.ChatErrorUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.catch
import messaging.conversation.ConversationPermissions
import conversationinfo.ConversationStatuses
import messageprovider.MessageProviderRepository
import app.user.config2.UserRepository

/**
 * The dispatcher is used only for the status lookup.
 */
class ConversationsViewModel(
    private val userConfigRepository: UserRepository,
    private val messageProviderRepository: MessageProviderRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Stays Initial until one of the paths below writes.
     */
    private val mutableUiState = MutableStateFlow<ConversationsState>(ConversationsState.Initial)
    val state: StateFlow<ConversationsState>
        get() = mutableUiState

    // Every unread-message update triggers a refresh of the conversation statuses
    val unreadMessageUpdateFlow: Flow<Unit> = messageProviderRepository.unreadMessageUpdates()
        .onEach { getConversationStatuses() }
        .catch { throwable ->
            mutableUiState.value = if (ChatErrorUtils.isChatNotReady(throwable)) {
                // The catch handles failures from the upstream updates, and the flow completes
                // once it runs. No further updates trigger refreshes until the flow is collected
                // again.
                ConversationsState.ChatNotReady
            } else {
                ConversationsState.Error(throwable)
            }
        }

    /**
     * Runs on the caller's thread and sets state straight away, with no dispatcher switch.
     */
    fun updatePermissions() {
        val secureMessagingPermission = userConfigRepository.secureMessagingPermission().view()
        val secureMessagingClientPermission = userConfigRepository.secureMessagingClientPermission().view()

        // The employees tab follows the secure messaging permission, and the clients tab follows
        // the client permission.
        val conversationPermissions = ConversationPermissions(
            shouldShowEmployeesTab = secureMessagingPermission,
            shouldShowClientsTab = secureMessagingClientPermission
        )

        mutableUiState.value = ConversationsState.Permissions(conversationPermissions)
    }

    /**
     * Returns the launched Job, which is cancelled with the view model.
     */
    fun getConversationStatuses() = viewModelScope.launch {
        withContext(dispatcher) {
            try {
                // The two lookups run one after the other, so if this one throws, the outgoing
                // check is skipped.
                val validMessageRecipients = messageProviderRepository.hasValidMessageRecipients()
                val hasOutgoingMessages = messageProviderRepository.hasOutgoingMessages()

                // The arguments are positional: outgoing messages first, then valid recipients.
                val conversationStatuses = ConversationStatuses(
                    hasOutgoingMessages,
                    validMessageRecipients
                )

                mutableUiState.value = ConversationsState.Statuses(conversationStatuses)
            } catch (throwable: Exception) {
                mutableUiState.value = if (ChatErrorUtils.isChatNotReady(throwable)) {
                    ConversationsState.ChatNotReady
                } else {
                    ConversationsState.Error(throwable)
                }
            }
        }
    }
}
