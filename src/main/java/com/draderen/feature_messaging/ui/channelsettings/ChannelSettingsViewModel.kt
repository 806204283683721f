/*
 * Turns channel-settings requests from the screen into repository calls and shows their results as
 * one state flow. Public methods queue actions on an unbounded channel, and a coroutine started in
 * init reads them in order. Each action launches its own collector in viewModelScope. So
 * collectLatest never cancels earlier requests, and results from several requests can overwrite
 * the state in any order.
 */
package com.draderen.feature_messaging.ui.channelsettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.messaging.mapper.ChannelMapper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import messageprovider.MessageProviderRepository
import messaging.repository.MessagingRepository

class ChannelSettingsViewModel(
    private val repository: MessagingRepository,
    private val messageProviderRepository: MessageProviderRepository,
) : ViewModel() {

    /**
     * Unlimited capacity means trySend does not fail because the buffer is full, so callers never
     * suspend.
     */
    private val eventChannel = Channel<ChannelSettingsAction>(Channel.UNLIMITED)


    /**
     * Starts as Dismissed, and every branch replaces the whole value, so the latest emission from
     * any request wins.
     */
    private val _state: MutableStateFlow<ChannelSettingsEvent<Any>> = MutableStateFlow(ChannelSettingsEvent.Dismissed)
    val state = _state

    init {
        viewModelScope.launch { handleEvents() }
    }

    private suspend fun handleEvents() {
        eventChannel.receiveAsFlow().collectLatest { event ->
            when (event) {
                is ChannelSettingsAction.UpdateGroupName -> {
                    // Set before the rename result arrives. Cancelled stays in place until an
                    // emission carries non-null data, which then becomes ChannelTitleUpdated.
                    _state.value = ChannelSettingsEvent.Cancelled
                    repository.renameChannel(event.name, event.channelId).asFlow().onEach { res ->
                        res.data?.value?.let {
                            _state.value = ChannelSettingsEvent.ChannelTitleUpdated(ChannelMapper.toChannel(it))
                        }
                    }.launchIn(viewModelScope)

                }

                is ChannelSettingsAction.LeaveChannel -> {
                    // Every emission becomes Completed, whatever its content.
                    repository.deleteChannel(event.channelId).asFlow().onEach {
                        _state.value = ChannelSettingsEvent.Completed
                    }.launchIn(viewModelScope)
                }

                is ChannelSettingsAction.ToggleNotification -> {
                    // Emissions are copied into the state unchanged.
                    messageProviderRepository.updateNotificationState(event.state).onEach {
                        _state.value = it
                    }.launchIn(viewModelScope)
                }

                // Matched without is, because DismissAction is a single object.
                ChannelSettingsAction.DismissAction -> {
                    messageProviderRepository.channelState().onEach {
                        _state.value = it
                    }.launchIn(viewModelScope)
                }

                is ChannelSettingsAction.CloseChannel -> {
                    // Closing is sent as a settings update with the string flag is_closed set to
                    // true.
                    val param: Map<String, String> = mapOf(
                        "is_closed" to "true",
                    )

                    repository.updateChannelSettings(event.channelId, param).asFlow().onEach {
                        // Each result of the update sets Loading.
                        _state.value = ChannelSettingsEvent.Loading

                    }.launchIn(viewModelScope)
                }

            }
        }
    }

    fun closeChannel(channelId: String) {
        eventChannel.trySend(ChannelSettingsAction.CloseChannel(channelId))
    }

    fun getNotificationState() {
        // Goes through DismissAction, which copies each channelState emission into the state.
        eventChannel.trySend(ChannelSettingsAction.DismissAction)
    }

    fun leaveChannel(channelId: String) {
        eventChannel.trySend(ChannelSettingsAction.LeaveChannel(channelId))
    }

    fun toggleNotification(state: Boolean) {
        eventChannel.trySend(ChannelSettingsAction.ToggleNotification(state))
    }

    fun updateChannelName(name: String, channelId: String) {
        eventChannel.trySend(ChannelSettingsAction.UpdateGroupName(name, channelId))
    }


}
