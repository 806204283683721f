/*
 * Drives a conversation list screen, with public methods that enqueue intents on an unbounded
 * channel and a single collector started by init that handles them in send order. Each handler
 * launches a repository or message provider flow whose emissions overwrite one shared StateFlow,
 * so the latest emission of any running request wins. On start, the stored session supplies userId
 * and triggers a server fetch. That fetch's channel list is re-enqueued as GetListOfConversations,
 * which reads channels from the message provider and filters them by isLaylaEnabled. Search pages
 * accumulate in searchResult, and a cancellable job polls online status every minute.
 */
package com.draderen.feature_messaging.ui.conversationlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsSink
import app.channel.GroupChannel
import app.chat.errors.toErrorState
import exceptions.GenericFailureException
import app.data2.Result
import app.messaging.mapper.ChannelMapper
import com.draderen.careworkerapp.analytics.events.PageViewEvent.MessagingEvent
import com.draderen.httpclient.exception.HttpStatusException
import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.ChannelInfo
import com.draderen.repositories.messaging.model.ChannelType
import com.draderen.repositories.messaging.model.SearchResult
import messageprovider.MessageProviderRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel as EventChannel
import logging2.LoggerProvider
import messaging.repository.MessagingRepository
import java.util.UUID

/**
 * Subclasses supply the list scope and the feature flag; both are read when each intent or
 * emission is handled, not captured at init.
 */
abstract class ConversationListViewModel(
    private val analyticsHelper: AnalyticsSink,
    private val repository: MessagingRepository,
    private val messageProviderRepository: MessageProviderRepository
) : ViewModel() {

    /**
     * Chooses between the clients and employees lists of a server fetch, and supplies the search
     * type for message searches.
     */
    abstract var conversationListType: SearchConversationScope
    /**
     * When false, channels whose isLayla() is true are removed from every ChannelsReturned
     * emission.
     */
    abstract var isLaylaEnabled: Boolean

    /**
     * Kept so getStatusUpdate can cancel the previous polling loop before starting a new one.
     */
    private var statusUpdateJob: Job? = null
    /**
     * Overwritten by getOpenConversationList with the full list, closed channels included.
     */
    var listWithClosedChannels = emptyList<Channel>()

    /**
     * Refresh handling compares incoming channel updates against this list by channel_url.
     */
    var unfilteredList = emptyList<Channel>()

    /**
     * Read by next-page requests and by match classification; search(query) does not assign it.
     */
    var searchQuery = ""
    var messagingFlowUuid = ""
    /**
     * Regenerated on every message-search event and reused by the following selection event,
     * linking the two in analytics.
     */
    private var searchMessageFlowUuid = ""

    /**
     * Page token from the last search response; null or blank stops further paging.
     */
    private var searchNextPage: String? = null
    /**
     * Accumulated results across pages; a new Search replaces it, and SearchNextPage appends to
     * it.
     */
    private var searchResult: SearchResult? = null
    /**
     * Separate from searchResult; here it is only read, to count results for analytics.
     */
    var searchResults: SearchResult? = null
    var showingSearch = false

    /**
     * Unlimited capacity means trySend from the public methods is not rejected for lack of space.
     */
    private val eventChannel = EventChannel<ConversationListIntent>(EventChannel.UNLIMITED)

    /**
     * Starts as Loading until the first handler writes a result.
     */
    private val _state = MutableStateFlow<ConversationListResult<Any>>(ConversationListResult.Loading)
    val state: StateFlow<ConversationListResult<Any>> = _state

    /**
     * Stays empty until the session emits; getSavedUserId only subscribes while it is empty.
     */
    var userId = ""

    // █▓▒░ Initializing   ░▒▓█

    fun init(conversationType: SearchConversationScope, messagingFlowId: String) {
        // Must be set before intents are handled, since server fetches and searches read it.
        conversationListType = conversationType
        messagingFlowUuid = messagingFlowId
        getSavedUserId()
        // The flow from consumeAsFlow can be collected only once, so init is expected to run once
        // per instance; this coroutine suspends for the ViewModel's lifetime.
        viewModelScope.launch {
            handleEvents()
        }
    }

    private fun getSavedUserId() {
        if (userId.isEmpty()) {
            // Every session emission overwrites userId and requests a fresh server list with the
            // loader shown.
            repository.getSession().asFlow().onEach {
                userId = it.data?.value?.userId.orEmpty()
                getConversationList(showLoader = true)
            }.launchIn(viewModelScope)
        }
    }

    /*
    █▓▒░ Conversations   ░▒▓█
    */

    private suspend fun handleEvents() {
        eventChannel.consumeAsFlow().collect {
            when (it) {
                is ConversationListIntent.CloseChannel -> {
                    _state.value = ConversationListResult.Loading
                    // Success is judged by a non-null data value; only then is the channel marked
                    // read.
                    repository.updateChannelSettings(it.channel.getChannelId(), mapOf("is_closed" to "true")).asFlow().onEach { resource ->
                        if (resource.data?.value != null) {
                            _state.value = ConversationListResult.ClosedChannel
                            markAsRead(it.channel.channel_url)
                        } else {
                            _state.value = resource.error.toErrorState()
                        }
                    }.launchIn(viewModelScope)
                }

                is ConversationListIntent.GetListOfConversations -> messageProviderRepository.getChannelsFlow(it.data, userId).onEach {
                    // filterLaylaChannel() builds the filtering lambda, which is then applied to
                    // each emitted result.
                    _state.value = (filterLaylaChannel())(it)
                }.catch {
                    // Any upstream exception ends this flow, becomes a generic failure state and
                    // is logged.
                    _state.value = ConversationListResult.Failed(GenericFailureException())
                    LoggerProvider.getLogger().error("Error getting channels", it)
                }.launchIn(viewModelScope)

                is ConversationListIntent.GetListOfConversationsFromServer -> {
                    // Only the session path passes true, so later refreshes keep the current state
                    // visible until results arrive.
                    if (it.showLoader) {
                        _state.value = ConversationListResult.Loading
                    }
                    repository.getChannelList().asFlow().onEach { resource ->
                        (when (conversationListType) {
                            SearchConversationScope.Client -> resource.data?.value?.result?.clients
                            SearchConversationScope.Employee -> resource.data?.value?.result?.employees
                        })?.let { channelList -> updateListFromSDK(channels = ChannelMapper.toChannels(channelList)) } ?: when (val error = resource.error) {
                            is HttpStatusException -> {
                                // A 409 status is treated as nothing to show and yields Idle
                                // rather than an error.
                                if (error.statusCode == 409) {
                                    _state.value = ConversationListResult.Idle
                                } else {
                                    _state.value = error.toErrorState()
                                }
                            }
                            else -> {
                                // No data and no error still produces a generic failure.
                                if (error != null) {
                                    _state.value = error.toErrorState()
                                } else {
                                    _state.value = ConversationListResult.Failed(GenericFailureException())
                                }
                            }
                        }
                    }.launchIn(viewModelScope)
                }

                is ConversationListIntent.GetOnlineStatus -> {
                    // Reset is written before each status request.
                    _state.value = ConversationListResult.Reset
                    // Member ids are deduplicated before the lookup.
                    messageProviderRepository.getOnlineStatus(getChannelUsers(it.conversations)).onEach {
                        _state.value = ConversationListResult.UsersReturned(it)
                    }.launchIn(viewModelScope)
                }

                ConversationListIntent.Initialize -> {
                    _state.value = ConversationListResult.ClearSearch
                }

                is ConversationListIntent.LeaveChannel -> {
                    _state.value = ConversationListResult.Loading
                    repository.deleteChannel(it.channel.getChannelId()).asFlow().onEach { resource ->
                        if (resource.status == Result.ResourceStatus.SUCCESS) {
                            _state.value = ConversationListResult.LeftChannel
                            markAsRead(it.channel.channel_url)
                        } else {
                            if (resource.error != null) {
                                _state.value = resource.error.toErrorState()
                            } else {
                                _state.value = ConversationListResult.Failed(GenericFailureException())
                            }
                        }
                    }.launchIn(viewModelScope)
                }

                is ConversationListIntent.ReOpenChannel -> {
                    // Reset rather than Loading, so no loader is shown during a reopen.
                    _state.value = ConversationListResult.Reset
                    repository.updateChannelSettings(it.channelId, mapOf("is_closed" to "false")).asFlow().onEach {
                        if (it.data?.value != null) {
                            _state.value = ConversationListResult.ReOpenedChannel
                        } else {
                            _state.value = it.error.toErrorState()
                        }
                    }.launchIn(viewModelScope)
                }

                ConversationListIntent.Refresh -> {
                    // Collected in a fresh IO scope rather than viewModelScope, so its lifetime is
                    // not bound to this ViewModel; each Refresh intent starts another collector.
                    messageProviderRepository.observeChannelUpdates().onEach {
                        when (it) {
                            is ConversationListResult.ChannelUpdated -> {
                                val isChannelVisible = unfilteredList.find { channel -> channel.channel_url == it.data.channel_url }
                                // An update for a channel missing from the list means it was closed; reopen it
                                if (isChannelVisible == null) {
                                    // The reopen is only enqueued and runs after this emission is
                                    // handled; the update itself is still published.
                                    reOpenChannel(it.data.getChannelId())
                                }
                                _state.value = it
                            }

                            else -> {
                                _state.value = it
                            }
                        }
                    }.launchIn(CoroutineScope(Dispatchers.IO))
                }

                is ConversationListIntent.Search -> {
                    _state.value = ConversationListResult.Loading
                    // An empty page token requests the first page, and its result replaces any
                    // accumulated one.
                    repository.searchMessages(query = it.query, pageToken = "", type = conversationListType.searchConversationType).asFlow().onEach { resource ->
                        val response = resource.data?.value
                        if (response != null) {
                            searchNextPage = response.next
                            searchResult = response.result
                            _state.value = ConversationListResult.SearchResultReturned(searchResult)
                        } else if (resource.status == Result.ResourceStatus.ERROR) {
                            _state.value = resource.error.toErrorState()
                        }
                    }.launchIn(viewModelScope)
                }

                is ConversationListIntent.SearchNextPage -> {
                    _state.value = ConversationListResult.Loading
                    repository.searchMessages(query = it.query, pageToken = it.page, type = conversationListType.searchConversationType).asFlow().onEach { resource ->
                        val response = resource.data?.value
                        if (response != null) {
                            searchNextPage = response.next
                            // For example, 2 channels and 3 messages already held plus a page with
                            // 1 channel and 0 messages gives 3 channels and 3 messages.
                            val channels = (searchResult?.channels ?: emptyList()) + (response.result?.channels ?: emptyList())
                            val messages = (searchResult?.messages ?: emptyList()) + (response.result?.messages ?: emptyList())
                            searchResult = SearchResult(channels = channels, messages = messages)
                            _state.value = ConversationListResult.SearchResultReturned(searchResult)
                        } else if (resource.status == Result.ResourceStatus.ERROR) {
                            _state.value = resource.error.toErrorState()
                        }
                    }.launchIn(viewModelScope)
                }
            }
        }
    }

    private fun markAsRead(url: String) {
        // The lookup is asynchronous; its error is ignored and nothing happens when no channel is
        // returned.
        GroupChannel.getChannel(url) { groupChannel, _ ->
            groupChannel?.markAsRead { }
        }
    }

    fun clearSearch() {
        // Handled as Initialize, which publishes ClearSearch.
        eventChannel.trySend(ConversationListIntent.Initialize)
    }

    fun closeChannel(channel: Channel) {
        eventChannel.trySend(ConversationListIntent.CloseChannel(channel))
    }

    fun getChannelUpdates() {
        eventChannel.trySend(ConversationListIntent.Refresh)
    }

    fun getConversationList(showLoader: Boolean = false) {
        // Defaults to no loader, so manual refreshes keep the current list on screen.
        eventChannel.trySend(ConversationListIntent.GetListOfConversationsFromServer(showLoader))
    }

    suspend fun getLaylaConversation(): ChannelInfo? {
        // Only the first emission is used; if that is a loading status, the else branch returns
        // null.
        val resource = repository.getchannelInfo().asFlow().firstOrNull() ?: return null
        return when (resource.status) {
            Result.ResourceStatus.SUCCESS -> resource.data?.value
            // Rethrows the resource error, or a generic exception when none is attached.
            Result.ResourceStatus.ERROR -> throw resource.error ?: Exception("Error getting Layla conversation")
            else -> null
        }
    }

    fun getOpenConversationList(conversations: List<Channel>): List<Channel> {
        listWithClosedChannels = conversations
        // Keeps only channels whose is_closed is exactly false; null settings or a null flag are
        // dropped.
        return conversations.filter { it.settings?.is_closed == false }
    }

    fun leaveChannel(channel: Channel) {
        eventChannel.trySend(ConversationListIntent.LeaveChannel(channel))
    }

    fun loadSearchInConversationListNextPage() {
        // Paging stops once the server returns no next token.
        if (!searchNextPage.isNullOrBlank()) {
            eventChannel.trySend(ConversationListIntent.SearchNextPage(query = searchQuery, page = searchNextPage!!))
        }
    }

    fun logConversationMessageSearchEvent() {
        searchMessageFlowUuid = UUID.randomUUID().toString()
        // The count is channels plus messages, so 2 channels and 5 messages report 7; nothing is
        // sent when searchResults is null.
        val event = searchResults?.let { MessagingEvent.messageSearched(searchFlowUuid = searchMessageFlowUuid, numOfSearchResults = it.channels.size + it.messages.size) }
        event?.let { analyticsHelper.trackEvent(it.event, it.extra) }
    }

    fun logConversationStartEvent() {
        val event = MessagingEvent.conversationStarted(messagingFlowUuid = messagingFlowUuid, source = "button")
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    fun logSearchMessageSelectedEvent(channel: Channel) {
        // No event is sent when the channel has no last message text.
        val searchMatch = channel.last_message?.message?.let { getSearchMatch(it, channel.title()) }
        val event = searchMatch?.let { MessagingEvent.searchedMessageSelected(searchFlowUuid = searchMessageFlowUuid, conversationType = getChannelType(channel.getChannelType()), searchMatch = it) }
        event?.let { analyticsHelper.trackEvent(it.event, it.extra) }
    }

    fun reOpenChannel(channelId: String) {
        eventChannel.trySend(ConversationListIntent.ReOpenChannel(channelId))
    }

    fun search(query: String) {
        eventChannel.trySend(ConversationListIntent.Search(query))
    }

    fun updateListFromSDK(channels: List<Channel>) {
        eventChannel.trySend(ConversationListIntent.GetListOfConversations(channels))
    }

    fun verifyClosedChannelsHasUnreadNotifications(channels: List<Channel>) {
        val filteredList = channels.filter { it.unread_message_count > 0 }
        // Only channels that are closed and have unread messages are reopened, each as a separate
        // intent.
        filteredList.filter { it.settings?.is_closed == true }.forEach {
            reOpenChannel(it.getChannelId())
        }
    }

    /*
    █▓▒░ private functions   ░▒▓█
    */

    private fun getChannelType(type: ChannelType): String {
        // Maps channel types to the analytics labels "group" and "direct".
        return when (type) {
            ChannelType.Group -> "group"
            ChannelType.Private -> "direct"
        }
    }

    private fun getChannelUsers(list: List<Channel>): List<String> {
        // LinkedHashSet keeps first-seen order and drops duplicates, so members [a,b] and [b,c]
        // give [a,b,c]; members without a userId are skipped.
        val userIds = LinkedHashSet<String>()
        list.map {
            it.members.map { user ->
                user.userId?.let { memberId -> userIds += memberId }
            }
        }
        return userIds.toList()
    }

    private fun getMatch(text: String): Boolean {
        // Case-insensitive, and an empty searchQuery matches every text.
        return text.contains(searchQuery, true)
    }

    private fun getSearchMatch(message: String, title: String): String {
        // Checked in order: both, then message only; anything else, including no match at all,
        // reports conversation_title.
        return if (getMatch(message) && getMatch(title)) {
            "conversation&message"
        } else if (getMatch(message)) {
            "message"
        } else {
            "conversation_title"
        }
    }

    /**
     * Only ChannelsReturned is filtered, and only when the flag is off; every other result is
     * passed through with an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun filterLaylaChannel(): (ConversationListResult<*>) -> ConversationListResult<Any> = {
        if (!isLaylaEnabled && it is ConversationListResult.ChannelsReturned) {
            it.copy(data = it.data.filter { !it.isLayla() })
        } else {
            it as ConversationListResult<Any>
        }
    }

    fun getStatusUpdate(conversations: List<Channel>) {
        // Cancelling first keeps a single polling loop running.
        statusUpdateJob?.cancel()
        statusUpdateJob = viewModelScope.launch {
            while (true) {
                // A status request is sent immediately and then every 60000 ms (one minute) until
                // the job is cancelled or viewModelScope ends.
                eventChannel.trySend(ConversationListIntent.GetOnlineStatus(conversations))

                delay(60000)
            }
        }
    }
}
