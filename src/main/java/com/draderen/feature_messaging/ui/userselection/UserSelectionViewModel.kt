/*
 * Backs a screen for choosing users to start or change a messaging channel. The full user list and
 * search results are loaded page by page through searchUsers and forwarded into MediatorLiveData,
 * while page counters are updated from each response's page_count. Online-status polling and
 * member removal are sent as events into an unlimited channel, consumed from init, and their
 * results are written to one StateFlow. The signed-in user's id is read from the session at
 * construction and added to the member list when a channel is created.
 */
package com.draderen.feature_messaging.ui.userselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import app.data2.Result
import app.data.model.ValueHolder
import app.messaging.mapper.ChannelMapper
import app.messaging.mapper.toUserResponse
import app.user.config2.UserRepository

import analytics.AnalyticsSink

import com.draderen.careworkerapp.analytics.events.PageViewEvent.MessagingEvent
import com.draderen.repositories.messaging.model.ACUserResponse
import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.ChannelResponse
import com.draderen.repositories.messaging.model.ChannelType
import com.draderen.repositories.messaging.model.User

import messageprovider.MessageProviderRepository

import messaging.repository.MessagingRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class UserSelectionViewModel(
    private val analyticsHelper: AnalyticsSink,
    private val repository: MessagingRepository,
    private val messageProviderRepository: MessageProviderRepository,
    private val userContext: UserRepository
) : ViewModel() {

    private val _usersListLiveData = MediatorLiveData<Result<ValueHolder<ACUserResponse>>>()
    private val _usersListNextPageLiveData =
        MediatorLiveData<Result<ValueHolder<ACUserResponse>>>()
    /**
     * Starts false; showEmptyMessage posts into it only after the first full-list response
     * arrives.
     */
    private val _isEmptyUsersListLiveData = MutableLiveData(false)
    /**
     * Holds null, not false, when enableInviteButton receives a null list.
     */
    private val _isInviteButtonEnableLiveData = MutableLiveData(false)
    private val _usersSearchListLiveData =
        MediatorLiveData<Result<ValueHolder<ACUserResponse>>>()
    private val _usersSearchListNextPageLiveData =
        MediatorLiveData<Result<ValueHolder<ACUserResponse>>>()
    private val _conversationCreationLiveData =
        MediatorLiveData<Result<ValueHolder<ChannelResponse>>>()
    private val _channelLiveData = MutableLiveData<Channel>()

    /**
     * Zero means no response has reported a page count yet, so the page helpers treat it as "load
     * page 1".
     */
    private var totalPagesCount: Int = 0
    private var totalSearchPagesCount: Int = 0
    /**
     * Set only by search; loadNextPageForSearchResult asserts it non-null, so search must run
     * first.
     */
    private var searchQuery: String? = null

    /**
     * Filled in later from the session flow, so it stays null until that flow emits and
     * createConversation does nothing before then.
     */
    var userId: Int? = null

    var messagingFlowUuid: String = ""

    private var pageNumber = 1
    private var searchPageNumber = 1

    private var statusUpdateJob: Job? = null

    /**
     * UNLIMITED capacity means trySend does not fail for lack of room, so the polling loop and
     * removeUser never block.
     */
    private val eventChannel =
        kotlinx.coroutines.channels.Channel<UserSelectionEvent>(kotlinx.coroutines.channels.Channel.UNLIMITED)

    private val _state = MutableStateFlow<UserSelectionState<Any>>(UserSelectionState.Loading)

    val isEmptyUsersListLiveData: MutableLiveData<Boolean>
        get() = _isEmptyUsersListLiveData

    val isInviteButtonEnableLiveData: MutableLiveData<Boolean>
        get() = _isInviteButtonEnableLiveData

    init {
        // The session read starts before the event loop, but neither waits for the other.
        getSavedUserId()
        viewModelScope.launch { handleEvents() }
    }

    fun loadChannel(channelUrl: String) {
        messageProviderRepository.getChannel(channelUrl).onEach {
            _channelLiveData.value = it
        }.launchIn(viewModelScope)
    }

    private fun getSavedUserId() {
        repository.getSession().asFlow().onEach {
            userId = it.data?.value?.smId
        }.launchIn(viewModelScope)
    }

    fun createConversation(channelType: ChannelType, selectedUser: List<User>, channelName: String) {
        // Users without an id are dropped rather than sent as null.
        val messageList = selectedUser.mapNotNull { it.id }.toMutableList()

        userId?.let {
            // The current user is always added as a member, after the selected users.
            messageList.add(it)
            // Each call attaches a new source and none is removed, so responses from earlier calls
            // keep reaching the same LiveData.
            _conversationCreationLiveData.addSource(
                repository.createChannel(
                    channelType,
                    messageList,
                    channelName,
                    it
                )
            ) { _conversationCreationLiveData.postValue(it) }
        }
    }

    fun enableInviteButton(memberProfileList: List<User>?) {
        _isInviteButtonEnableLiveData.value = memberProfileList?.isNotEmpty()
    }

    fun getConversationCreationLiveData(): MediatorLiveData<Result<ValueHolder<ChannelResponse>>> =
        _conversationCreationLiveData

    // Returns the page to load and advances the counter, or 0 when there are no more pages
    private fun getPaginatedPageNumber(): Int = when {
        // Returns 1 without advancing, so the caller requests the current pageNumber.
        totalPagesCount == 0 -> 1
        // Post-increment: with 3 pages and pageNumber 1 this returns 1 and the caller then
        // requests page 2. Next it returns 2 and page 3 is requested, then 3 > 3 fails and 0 stops
        // loading.
        totalPagesCount > pageNumber -> pageNumber++
        else -> 0
    }

    private fun getPaginatedSearchPageNumber(): Int = when {
        totalSearchPagesCount == 0 -> 1
        totalSearchPagesCount > searchPageNumber -> searchPageNumber++
        else -> 0
    }

    private suspend fun handleEvents() {
        // collectLatest cancels the handling of an older event when a new one arrives. The flows
        // started inside run in viewModelScope, though, so they keep running.
        eventChannel.consumeAsFlow().collectLatest {
            when (it) {
                is UserSelectionEvent.GetOnlineStatus -> {
                    _state.value = UserSelectionState.Idle
                    // Users with a null userId are sent as empty strings, so the list stays as
                    // long as the input.
                    messageProviderRepository.getOnlineStatus(it.users.map { it.userId ?: "" }.toList())
                        .onEach {
                            _state.value = UserSelectionState.UsersReturned(it)
                        }.launchIn(viewModelScope)
                }
                is UserSelectionEvent.RemoveUser -> {
                    _state.value = UserSelectionState.Loading
                    repository.addMembers(it.channelId, it.users.mapNotNull { it.id })
                        .asFlow()
                        .onEach { response ->
                            val value = response.data?.value ?: return@onEach
                            val data = ChannelMapper.toChannel(value)
                            _state.value = UserSelectionState.UserRemoved(data)
                        }.launchIn(viewModelScope)
                }

            }

        }
    }

    // Requests the users' online status again every minute until cancelled
    fun getStatusUpdate(users: List<User>) {
        // Cancelling the previous loop ensures only one poller runs, using the newest user list.
        statusUpdateJob?.cancel()
        statusUpdateJob = viewModelScope.launch {
            while (true) {
                // toSet removes duplicate users before each status request.
                eventChannel.trySend(UserSelectionEvent.GetOnlineStatus(users.toSet().toList()))
                delay(60 * 1_000)
            }
        }
    }

    fun getState() : MutableStateFlow<UserSelectionState<Any>> {
        return _state
    }

    fun getChannel(): LiveData<Channel> {
        return _channelLiveData
    }

    fun getUsersListLiveData(): MediatorLiveData<Result<ValueHolder<ACUserResponse>>> = _usersListLiveData

    fun getUsersListNextPageLiveData(): MediatorLiveData<Result<ValueHolder<ACUserResponse>>> =
        _usersListNextPageLiveData

    fun getUsersListOverApi() {
        // An empty Result is posted first, so observers see a reset before the new response.
        _usersListLiveData.postValue(Result())
        val response =
            repository.searchUsers("", pageNumber.toString())
        _usersListLiveData.addSource(response) {
            val usersListResponse =
                it?.data?.value?.toUserResponse()
            // A missing page_count keeps the previous total.
            usersListResponse?.page_count?.let { pages -> totalPagesCount = pages }
            // A null response counts as not empty, so the empty message is hidden.
            showEmptyMessage(usersListResponse?.users?.isEmpty() ?: false)
            _usersListLiveData.postValue(it)
        }
    }

    fun getUsersSearchListLiveData(): MediatorLiveData<Result<ValueHolder<ACUserResponse>>> =
        _usersSearchListLiveData

    fun getUsersSearchListNextPageLiveData(): MediatorLiveData<Result<ValueHolder<ACUserResponse>>> =
        _usersSearchListNextPageLiveData

    fun loadNextPageForSearchResult() {
        // The helper has already advanced searchPageNumber, so the request below uses the next
        // page.
        if (getPaginatedSearchPageNumber() > 0) {
            val response =
                repository.searchUsers(searchQuery!!, searchPageNumber.toString())
            _usersSearchListNextPageLiveData.addSource(response) {
                // The count is read straight from the raw value, while the full list converts it
                // with toUserResponse first.
                it?.data?.value?.page_count?.let { pages -> totalSearchPagesCount = pages }
                _usersSearchListNextPageLiveData.postValue(it)
            }
        }
    }

    fun loadNextPageForUserList() {
        // The full list always searches with an empty query, and pageNumber was advanced by the
        // helper.
        if (getPaginatedPageNumber() > 0) {
            val response =
                repository.searchUsers("", pageNumber.toString())
            _usersListNextPageLiveData.addSource(response) {
                it?.data?.value?.page_count?.let { pages -> totalPagesCount = pages }
                _usersListNextPageLiveData.postValue(it)
            }
        }
    }

    fun logConversationCreatedEvent(memberCount: String, conversationType: ChannelType) {
        val messagingEvent = when (conversationType) {
            // Private channels are logged as "direct" and Group channels as "group", with every
            // other field passed through unchanged.
            ChannelType.Private -> MessagingEvent.conversationCreated(
                messagingFlowUuid = messagingFlowUuid,
                conversationType = "direct",
                memberCount = memberCount
            )

            ChannelType.Group -> MessagingEvent.conversationCreated(
                messagingFlowUuid = messagingFlowUuid,
                conversationType = "group",
                memberCount = memberCount
            )
        }
        analyticsHelper.trackEvent(messagingEvent.event, messagingEvent.extra)
    }

    fun removeUser(channelId: String, selectedUsers: List<User>) {
        // Queued for handleEvents, which runs addMembers with these users' ids.
        eventChannel.trySend(UserSelectionEvent.RemoveUser(
            channelId = channelId,
            users = selectedUsers
        ))
    }

    fun search(query: String) {
        searchQuery = query
        // Only the page number is reset here; totalSearchPagesCount keeps the previous query's
        // value until the new response arrives.
        searchPageNumber = 1
        _usersSearchListLiveData.postValue(Result())
        val response = repository.searchUsers(query, searchPageNumber.toString())
        _usersSearchListLiveData.addSource(response) {
            it?.data?.value?.page_count?.let { pages -> totalSearchPagesCount = pages }
            _usersSearchListLiveData.postValue(it)
        }
    }

    fun showEmptyMessage(show: Boolean) {
        // postValue lets this be called from a LiveData source callback or any other thread.
        _isEmptyUsersListLiveData.postValue(show)
    }

}
