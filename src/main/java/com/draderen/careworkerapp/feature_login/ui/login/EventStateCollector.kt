/*
 * Maps session progress events onto login screen state. Each event assigns a LoginState directly
 * to uiStateMutable.value, replacing the previous state.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import app.factories.LoginState
import com.draderen.careworkerapp.session.SessionEvent

class EventStateCollector(val viewModel: LoginRenewViewModel): kotlinx.coroutines.flow.FlowCollector<SessionEvent> {

    override suspend fun emit(value: SessionEvent) {
        collectEvent(value)
    }

    suspend fun collectEvent(state: SessionEvent) {
        // Login and Progress both become LoggingIn with the event's message resource, so only the
        // shown message tells them apart.
        when (state) {
            is SessionEvent.Complete -> viewModel.uiStateMutable.value = LoginState.FetchDataComplete
            is SessionEvent.Failure -> viewModel.uiStateMutable.value = LoginState.Error(state.throwable)
            is SessionEvent.Login -> viewModel.uiStateMutable.value = LoginState.LoggingIn(state.messageResId)
            is SessionEvent.Progress -> viewModel.uiStateMutable.value = LoginState.LoggingIn(state.messageResId)
        }
    }
}
