/*
 * Drives a messaging screen. Most public methods put a MessageAction on an unbounded coroutine
 * channel. One collector, started in init, turns each action into a repository flow whose results
 * overwrite a single shared state flow. Screen states use the locally aliased MessageState type,
 * while MessagingEvent is the analytics event builder. The log methods skip the queue and report
 * straight to the analytics sink. openChannel also skips the queue: it returns a cold flow that
 * the caller must collect, and it adds the channel's client to entered-channel states.
 */
package com.draderen.feature_messaging.ui.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsSink
import app.messaging.mapper.toUsers
import attachments.AttachmentFileLoader
import com.draderen.careworkerapp.analytics.events.PageViewEvent.MessagingEvent
import com.draderen.feature_messaging.ui.message.MessagingEvent as MessageState
import com.draderen.feature_messaging.data.model.Message
import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.ChannelType
import java.io.File
import kotlinx.coroutines.channels.Channel as CoroutineChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import messageprovider.MessageProviderRepository
import messaging.repository.MessagingRepository

/**
 * Each action's flow runs in viewModelScope, so clearing the ViewModel cancels all work started
 * here. Results from overlapping actions can reach state in any order, and the last write wins.
 */
internal class MessageViewModel(
    private val analyticsHelper: AnalyticsSink,
    private val repository: MessagingRepository,
    private val getAttachmentUseCase: AttachmentFileLoader,
    private val messageProviderRepository: MessageProviderRepository
) : ViewModel() {

    /**
     * Starts at Initial. As a StateFlow it keeps only the latest value, and assigning a value
     * equal to the current one emits nothing to collectors.
     */
    private val _state = MutableStateFlow<MessageState<Any>>(MessageState.Initial)
    val state: MutableStateFlow<MessageState<Any>> get() = _state

    var messages: List<Message>? = null
    /**
     * With UNLIMITED capacity, trySend from the public methods never fails for lack of room, so no
     * action is dropped while the channel is open. Actions wait in the buffer until handleEvents
     * takes them.
     */
    private val eventChannel = CoroutineChannel<MessageAction>(CoroutineChannel.UNLIMITED)

    /**
     * Stays empty until the session flow started by getSavedUserId first emits. It is reset to
     * empty whenever the session carries no user.
     */
    var userId = ""
    /**
     * Read by every analytics call except logMessageCopied's label lookup and never assigned
     * inside this class, so it must be set from outside before logging if events are to carry a
     * flow id.
     */
    var messagingFlowUuid = ""
    var channelType = ChannelType.Private

    init {
        // The session lookup starts before the event loop, and both then run independently in
        // viewModelScope.
        getSavedUserId()
        // handleEvents suspends for the ViewModel's whole lifetime, so it needs its own coroutine
        // or init would never return.
        viewModelScope.launch {
            handleEvents()
        }
    }

    fun loadMembers() {
        // Like every enqueue method here, this returns at once. The work starts only when the
        // collector in handleEvents takes the action.
        eventChannel.trySend(MessageAction.LoadMembers)
    }

    fun getAttachment(attachmentId: String, file: File) {
        // The File is the download destination. The outcome arrives later through state, after a
        // Completed state is published first.
        eventChannel.trySend(MessageAction.GetAttachment(attachmentId, file))
    }

    // Adds the channel's client to an entered channel state once the channel lookup returns one
    private fun addClientInfo(): (MessageState<Any>) -> Flow<MessageState<Any>> {
        // Used as the flatMapMerge transform in openChannel, so each upstream state becomes its
        // own inner flow.
        return { messageState ->
            if (messageState is MessageState.ChannelEntered)
                // The channel lookup is LiveData turned into a flow, so it can emit several times.
                // Each emission yields a fresh copy of the same entered state.
                repository.getChannel(messageState.data.getChannelId())
                    .asFlow()
                    .map { result ->
                        val client = result.data?.data?.client
                        // A missing result data, nested data or client all fall through to the
                        // unchanged state, so a failed lookup still passes the entered state on.
                        if (client != null) {
                            messageState.copy(
                                data = messageState.data.copy(
                                    client = client
                                )
                            )
                        } else {
                            messageState
                        }
                    }
            else {
                // Any other state is forwarded as a one-element flow. Because flatMapMerge
                // collects inner flows concurrently, an enriched ChannelEntered from a slow lookup
                // can arrive after a later state.
                flowOf(messageState)
            }
        }
    }

    private fun getAttachmentFile(attachmentId: String, file: File) {
        // Completed is published before the download begins, so the screen leaves its previous
        // state at once. The outcome replaces it later.
        _state.value = MessageState.Completed
        viewModelScope.launch {
            try {
                // This shadows the parameter: from here on, file is whatever downloadFile returns,
                // and that is what gets opened.
                val file = getAttachmentUseCase.downloadFile(
                    attachmentId = attachmentId,
                    destination = file
                )
                openAttachment(file)
            } catch (e: Exception) {
                // Any exception from the download becomes FailedToOpenAttachment instead of
                // escaping the coroutine.
                sendAttachmentError(e)
            }
        }
    }

    private fun getSavedUserId() {
        // Collected for the ViewModel's lifetime, so later session emissions keep updating userId.
        repository
            .getSession()
            .asFlow()
            .onEach { result ->
                val user = result.data?.data
                userId = user?.userId.orEmpty()
            }
            .launchIn(viewModelScope)
    }

    private suspend fun handleEvents() {
        // Each branch only launches a collection or makes a call, then returns, so the next action
        // is taken at once. Actions start in arrival order but run concurrently. Every launched
        // flow keeps writing state until it completes or the scope is cancelled.
        eventChannel.receiveAsFlow().collect { action ->
            when (action) {
                // Message provider flows already emit screen states, so they are written to state
                // as they arrive, with no mapping.
                MessageAction.LoadMembers -> messageProviderRepository.loadMembers()
                    .onEach { _state.value = it }
                    .launchIn(viewModelScope)

                is MessageAction.SendMessage -> messageProviderRepository.sendMessage(action.message)
                    .onEach { _state.value = it }
                    .launchIn(viewModelScope)

                is MessageAction.GetChannelMembers -> repository.getChannelUser(action.channelId)
                    .asFlow()
                    .onEach { result ->
                        val users = result.data?.items
                        // A null item list counts as failure and publishes the result's error. An
                        // empty list still counts as loaded and gives MembersLoaded with no users.
                        _state.value = if (users != null) {
                            MessageState.MembersLoaded(data = users.toUsers())
                        } else {
                            MessageState.Failed(data = result.error)
                        }
                    }.launchIn(viewModelScope)

                is MessageAction.ResendMessage -> messageProviderRepository.resendMessage(action.message)
                    .onEach { _state.value = it }
                    .launchIn(viewModelScope)

                // Initialize is accepted but does nothing here.
                MessageAction.Initialize -> {}

                // Called directly with no flow collected, so this action never changes state.
                MessageAction.MarkAsRead -> messageProviderRepository.markAsRead()
                is MessageAction.LoadNextMessages -> messageProviderRepository.getNextMessages(action.timestamp)
                    .onEach { _state.value = it }
                    .launchIn(viewModelScope)

                is MessageAction.LoadPreviousMessages -> messageProviderRepository.getPreviousMessages(action.timestamp)
                    .onEach { _state.value = it }
                    .launchIn(viewModelScope)

                is MessageAction.DeleteMessage -> messageProviderRepository.deleteMessage(action.message)
                    .onEach { _state.value = it }
                    .launchIn(viewModelScope)

                is MessageAction.EditMessage -> messageProviderRepository.editMessage(action.message)
                    .onEach { _state.value = it }
                    .launchIn(viewModelScope)

                is MessageAction.SaveUnSentMessageLocally -> repository.saveDraft(
                    message = action.message,
                    channelUrl = action.channelUrl
                )
                    .asFlow()
                    .onEach { result ->
                        result.data?.let { localUnsentMessage ->
                            _state.value = MessageState.UnsentMessageSaved(
                                data = localUnsentMessage.data
                            )
                        }
                    }
                    .launchIn(viewModelScope)

                is MessageAction.LoadUnSentLocallySavedMessage -> repository.getDraft(
                    channelUrl = action.channelUrl
                )
                    .asFlow()
                    .onEach { result ->
                        result.data?.let { localUnsentMessage ->
                            _state.value = MessageState.UnsentMessageRetrieved(
                                data = localUnsentMessage.data
                            )
                        }
                    }
                    .launchIn(viewModelScope)

                is MessageAction.ClearUnSentLocallySavedMessage -> repository.clearChannelCache(
                    channelUrl = action.channelUrl
                )
                    .asFlow()
                    .onEach { result ->
                        result.data?.let { localUnsentMessage ->
                            _state.value = MessageState.ClearUnsentSavedMessages(
                                data = localUnsentMessage.data
                            )
                        }
                    }
                    .launchIn(viewModelScope)

                is MessageAction.GetChannelSettings -> repository.getChannelSettings(channelId = action.channelId)
                    .asFlow()
                    .onEach { result ->
                        if (result.data?.data != null) {
                            // Reached only when settings data is present; otherwise the branch
                            // below publishes Failed with the result's error.
                            _state.value =
                                MessageState.ChannelSettingsReceived(result.data?.data!!)
                        } else {
                            _state.value = MessageState.Failed(result.error)
                        }
                    }
                    .launchIn(viewModelScope)

                is MessageAction.GetAttachment -> getAttachmentFile(
                    attachmentId = action.attachmentId,
                    file = action.file
                )

                is MessageAction.ReOpenChannel -> {
                    // A channel is reopened by setting its is_closed setting to the text false.
                    // Any result whose nested data is present counts as success.
                    repository.updateChannelSettings(action.channelId, mapOf("is_closed" to "false"))
                        .asFlow()
                        .onEach { result ->
                            _state.value = if (result.data?.data != null) {
                                // Success publishes Closed. A result without data publishes Failed
                                // with its error.
                                MessageState.Closed
                            } else {
                                MessageState.Failed(result.error)
                            }
                        }.launchIn(viewModelScope)
                }
            }
        }
    }

    private fun openAttachment(file: File) {
        // Reached only when downloadFile returns normally; it replaces the Completed state set
        // before the download.
        _state.value = MessageState.OpenAttachment(file = file)
    }

    private fun sendAttachmentError(e: Exception) {
        _state.value = MessageState.FailedToOpenAttachment(
            exception = e
        )
    }

    /**
     * Maps the channel type to the conversation label used by the copy, delete and edit events.
     * The when is exhaustive, so a new ChannelType value will not compile until it gets a label
     * here.
     */
    private fun getChannelType(type: ChannelType): String {
        return when (type) {
            ChannelType.Private -> "direct"
            ChannelType.Group -> "group"
        }
    }

    /**
     * Builds the same conversationViewed event for both types, differing only in a label that
     * matches getChannelType. memberCount is sent as text, so a channel of 3 members reports "3".
     */
    fun logConversationViewed(channel: Channel) {
        val event = when (channel.getChannelType()) {
            ChannelType.Private -> MessagingEvent.conversationViewed(
                messagingFlowUuid = messagingFlowUuid,
                conversationType = "direct",
                memberCount = channel.memberCount.toString(),
            )
            ChannelType.Group -> MessagingEvent.conversationViewed(
                messagingFlowUuid = messagingFlowUuid,
                conversationType = "group",
                memberCount = channel.memberCount.toString(),
            )
        }
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    /**
     * isSender is passed through as ownMessage, which separates copies of the user's own messages
     * from copies of others'.
     */
    fun logMessageCopied(channel: Channel, isSender: Boolean) {
        val channelType = getChannelType(channel.getChannelType())
        val event = MessagingEvent.messageCopied(
            messagingFlowUuid = messagingFlowUuid,
            conversationType = channelType,
            ownMessage = isSender
        )
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    fun logMessageDeleted(channel: Channel) {
        val channelType = getChannelType(channel.getChannelType())
        val event =
            MessagingEvent.messageDeleted(
                messagingFlowUuid = messagingFlowUuid,
                conversationType = channelType
            )
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    fun logMessageEdited(channel: Channel) {
        val channelType = getChannelType(channel.getChannelType())
        val event =
            MessagingEvent.messageEdited(
                messagingFlowUuid = messagingFlowUuid,
                conversationType = channelType
            )
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    fun logMessageInfoRequested(channel: Channel) {
        // Carries only the flow id, with no conversation type or channel detail.
        val event = MessagingEvent.messageInfoRequested(
            messagingFlowUuid = messagingFlowUuid
        )
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    /**
     * messageSize is message.message.length as text, so a message "hello" reports "5". The channel
     * id is sent as conversationId.
     */
    fun logMessageRetried(channel: Channel, message: Message) {
        val event = when (channel.getChannelType()) {
            ChannelType.Private -> MessagingEvent.messageRetry(
                messagingFlowUuid = messagingFlowUuid,
                conversationType = "direct",
                messageSize = message.message.length.toString(),
                memberCount = channel.memberCount.toString(),
                conversationId = channel.getChannelId()
            )
            ChannelType.Group -> MessagingEvent.messageRetry(
                messagingFlowUuid = messagingFlowUuid,
                conversationType = "group",
                messageSize = message.message.length.toString(),
                memberCount = channel.memberCount.toString(),
                conversationId = channel.getChannelId()
            )
        }
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    /**
     * Sends the same fields as logMessageRetried, under the messageSent event.
     */
    fun logMessageSent(channel: Channel, message: Message) {
        val event = when (channel.getChannelType()) {
            ChannelType.Private -> MessagingEvent.messageSent(
                messagingFlowUuid = messagingFlowUuid,
                conversationType = "direct",
                messageSize = message.message.length.toString(),
                memberCount = channel.memberCount.toString(),
                conversationId = channel.getChannelId()
            )
            ChannelType.Group -> MessagingEvent.messageSent(
                messagingFlowUuid = messagingFlowUuid,
                conversationType = "group",
                messageSize = message.message.length.toString(),
                memberCount = channel.memberCount.toString(),
                conversationId = channel.getChannelId()
            )
        }
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    fun markAsRead() {
        eventChannel.trySend(MessageAction.MarkAsRead)
    }

    fun deleteMessage(message: Message) {
        eventChannel.trySend(MessageAction.DeleteMessage(message))
    }

    fun editMessage(message: Message) {
        eventChannel.trySend(MessageAction.EditMessage(message))
    }

    fun getNextMessages(timestamp: Long) {
        eventChannel.trySend(MessageAction.LoadNextMessages(timestamp))
    }

    /**
     * Unlike the queued actions, nothing runs until the caller collects the returned flow. Each
     * collection opens the channel again and writes every emitted state, enriched or not, into
     * state as well as emitting it.
     */
    fun openChannel(channelUrl: String): Flow<MessageState<Any>> {
        return messageProviderRepository.openChannel(channelUrl)
            .flatMapMerge(transform = addClientInfo())
            .onEach { _state.value = it }
    }

    fun getPreviousMessages(timestamp: Long) {
        eventChannel.trySend(MessageAction.LoadPreviousMessages(timestamp))
    }

    fun reOpenChannel(channelId: String) {
        eventChannel.trySend(MessageAction.ReOpenChannel(channelId))
    }

    fun resendMessage(message: Message) {
        eventChannel.trySend(MessageAction.ResendMessage(message))
    }

    /**
     * The draft is kept per channelUrl. retrieveUnsentSavedMessage and clearLocalUnsentMessage
     * with the same url read it back and clear it. All three publish only when the repository
     * result has data, and otherwise leave state as it was.
     */
    fun saveUnSentMessageLocally(message: String, channelUrl: String) {
        eventChannel.trySend(
            MessageAction.SaveUnSentMessageLocally(
                message = message,
                channelUrl = channelUrl
            )
        )
    }

    fun retrieveUnsentSavedMessage(channelUrl: String) {
        eventChannel.trySend(MessageAction.LoadUnSentLocallySavedMessage(channelUrl = channelUrl))
    }

    fun clearLocalUnsentMessage(channelUrl: String) {
        eventChannel.trySend(MessageAction.ClearUnSentLocallySavedMessage(channelUrl = channelUrl))
    }

    fun getChannelMembers(channelId: String) {
        eventChannel.trySend(MessageAction.GetChannelMembers(channelId = channelId))
    }

    fun sendMessage(message: String) {
        eventChannel.trySend(MessageAction.SendMessage(message))
    }

    fun setInitialState() {
        // Writes state directly without going through the queue, so a result still arriving from
        // an earlier launched flow can overwrite it afterwards.
        _state.value = MessageState.Initial
    }

    fun getChannelSettings(channelId: String) {
        eventChannel.trySend(MessageAction.GetChannelSettings(channelId))
    }
}
