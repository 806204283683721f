/*
 * Connects UI code to navigation. onEvent forwards NavigationCommand requests to the AppNavigator.
 * requestRefresh queues a RestartNavigation action on a buffered channel that the UI reads through
 * events, and navigationState hands out the navigator's own channel. handleIntent turns a
 * connection-change broadcast into updates of analytics tracking and the feature flag override.
 */
package app.main

import android.content.Intent
import analytics.AnalyticsSink
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation4.NavigationCommand
import com.draderen.core.util.FeatureFlags
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import navigation.AppNavigator
import navigation.NavigationEvent
import navigation2.NavigationAction

/**
 * ViewModel exposing:
 * - events: UI-level navigation actions (NavigationAction sealed type)
 * - navigationState: navigation host events (NavigationEvent)
 */
class MainViewModel(
    private val analyticsHelper: AnalyticsSink,
    private val appNavigator: AppNavigator
) : ViewModel() {
    /**
     * The BUFFERED capacity lets trySend queue actions while nobody collects. receiveAsFlow
     * delivers each action to a single collector, so several collectors split the actions between
     * them.
     */
    private val eventChannel = Channel<NavigationAction>(Channel.BUFFERED)
    val events: Flow<NavigationAction> = eventChannel.receiveAsFlow()

    /**
     * Channel of NavigationEvent from the navigator.
     */
    val navigationState: Channel<NavigationEvent> = appNavigator.getChannel()

    fun handleIntent(intent: Intent?) {
        // A null intent gives a null action, which falls into the else branch.
        when (intent?.action) {
            "com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged" -> {
                val isConnected = intent.getBooleanExtra("ACConnectionHelper.ExtraIsConnected", false)
                // Both calls receive the inverse of connectivity. Losing the connection, or a
                // missing extra that defaults to false, passes true.
                analyticsHelper.setTracking(!isConnected)
                FeatureFlags.provider.setOverride(!isConnected)
            }
            "ACHttpErrorHandler.ActionApiAuthFailed",
            "ACSessionErrorHandler.ActionSessionLoginAuthFailed",
            "IACScheduleOfferDataSource.ActionScheduleOffersPending",
            "com.draderen.careworkerapp.ACBroadcastConstants.ActionWorkSessionChanged",
            "IACJobTaskDataSource.ActionJobTasksOpen",
            "com.draderen.careworkerapp.ACBroadcastConstants.ActionVisitChanged",
            "MessageCountWorker.ActionUnreadMessages",
            "ACUploadQueue.ActionUploadChanged" -> {
            }
            else -> {
            }
        }
    }

    /**
     * Handle a navigation request coming from UI code by passing it on to the navigator.
     */
    fun onEvent(
        event: NavigationCommand
    ) {
        // Navigation events only
        when (event) {
            is NavigationCommand.NavigateToRoute -> {
                // The route and popUpTo are passed by name, and a null isSingleTop is treated as
                // false.
                appNavigator.navigateTo(
                    event.route.name, // route name
                    event.popUpTo?.name,
                    event.inclusive,
                    event.isSingleTop ?: false,
                    event.args // args bundle
                )
            }
            is NavigationCommand.NavigateBackOrFinish -> {
                // Launched in viewModelScope, so the call is cancelled when the ViewModel is
                // cleared.
                viewModelScope.launch {
                    appNavigator.navigateBackOrFinish(event.result, event.resultKey)
                }
            }
            else -> { }
        }
    }

    /**
     * Sends the RestartNavigation action to the events channel.
     */
    fun requestRefresh() {
        // trySend never suspends; if the buffer is full, the action is dropped and the failed
        // result is ignored.
        eventChannel.trySend(NavigationAction.RestartNavigation)
    }
}
