/*
 * Turns notification toggle requests into settings state. updateNotificationSetting queues an
 * event, and a coroutine started in init drains the queue in order. Each event starts a repository
 * fetch whose results are written to the state flow. A new event cancels the previous collection
 * job, so only the latest fetch keeps updating state. All work runs in viewModelScope and stops
 * when the view model is cleared.
 */
package com.draderen.feature_messaging.ui.notificationssettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import messaging.repository.MessagingRepository

class NotificationSettingsViewModel(
    private val repository: MessagingRepository
) : ViewModel() {
    /**
     * Unlimited capacity lets trySend succeed without suspending, so requests are not dropped for
     * lack of room.
     */
    private val events: Channel<NotificationSettingsEvent> = Channel(UNLIMITED)

    private var settingsJob: Job? = null

    private val mutableState: MutableStateFlow<NotificationSettingsState<Any>> = MutableStateFlow(
        NotificationSettingsState.Idle
    )

    val state: MutableStateFlow<NotificationSettingsState<Any>> get() = mutableState

    init {
        viewModelScope.launch {
            handleEvents()
        }
    }

    private suspend fun handleEvents() {
        events.receiveAsFlow().collect { event ->
            when (event) {
                is NotificationSettingsEvent.UpdateNotificationSetting -> {
                    // Each update starts its own collection of the repository result.
                    settingsJob?.cancel()
                    settingsJob = repository
                        .fetchSettings(
                            allowNotifications = event.isEnable
                        )
                        .asFlow()
                        .onEach {
                            // Emissions whose data or value is null are skipped, leaving the
                            // previous state in place.
                            it.data?.value?.let { setting ->
                                mutableState.value =
                                    NotificationSettingsState.SettingsUpdated(setting)
                            }
                        }
                        .launchIn(viewModelScope)
                }
            }
        }
    }

    fun updateNotificationSetting(enabled: Boolean) {
        events.trySend(NotificationSettingsEvent.UpdateNotificationSetting(enabled))
    }

}
