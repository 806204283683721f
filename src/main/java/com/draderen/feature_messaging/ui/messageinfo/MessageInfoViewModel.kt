/*
 * Loads info for a message and exposes the result as a StateFlow that starts Idle. getMembers
 * queues a LoadMembers event on a channel, and the one coroutine started in init consumes those
 * events in order. It copies every value from the repository's getMessageInfo flow into _state.
 * userId is only stored here for callers to set and read.
 */
package com.draderen.feature_messaging.ui.messageinfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draderen.feature_messaging.data.model.Message
import messageprovider.MessageProviderRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class MessageInfoViewModel(
    private val messageProviderRepository: MessageProviderRepository
): ViewModel() {
    /**
     * With UNLIMITED capacity, trySend in getMembers never has to wait for buffer space while a
     * load runs.
     */
    private val eventChannel = Channel<MessageInfoEvent>(Channel.UNLIMITED)
    private val _state: MutableStateFlow<MessageInfoState<*>> = MutableStateFlow(MessageInfoState.Idle)
    val state: StateFlow<MessageInfoState<*>> get() = _state
    private var userId: String? = null

    init {
        // Because it runs in viewModelScope, event handling stops when the ViewModel is cleared.
        viewModelScope.launch {
            handleEvents()
        }
    }

    private suspend fun handleEvents() {
        // The load is collected inside collectLatest, so a new event cancels the previous load
        // before it can write _state again.
        eventChannel.receiveAsFlow().collectLatest { event ->
            when (event) {
                is MessageInfoEvent.LoadMembers ->
                    messageProviderRepository.getMessageInfo(event.message)
                        .onEach { _state.value = it }
                        .collect()
            }
        }
    }

    fun getMembers(message: Message) {
        eventChannel.trySend(MessageInfoEvent.LoadMembers(message))
    }

    fun getUserId(): String? = userId

    fun setUserId(userId: String?) {
        this.userId = userId
    }

}
