/*
 * Turns session actions into login screen updates on LoginRenewViewModel. Each value emitted into
 * this collector goes to collectAction. That call either hands off to the view model
 * (loginSucceeded, handleError) or emits a LoginState on its uiStateMutable.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import app.factories.LoginProgress
import app.factories.LoginState
import com.draderen.careworkerapp.session.SessionAction

class ActionCollector(val viewModel: LoginRenewViewModel): kotlinx.coroutines.flow.FlowCollector<SessionAction> {

    override suspend fun emit(value: SessionAction) {
        collectAction(value)
    }

    /**
     * Connect SessionAction actions
     */
    suspend fun collectAction(state: SessionAction) {
        when (state) {
            is SessionAction.Authenticated -> viewModel.loginSucceeded(state.value)
            is SessionAction.Error -> viewModel.handleError(state.throwable)
            // Idle changes nothing, so the screen keeps whatever state it last showed.
            SessionAction.Idle -> {}
            SessionAction.Logout -> viewModel.uiStateMutable.emit(LoginState.LoggingOut(LoginProgress.LOGGING_OUT))
            SessionAction.PendingData -> {
                    // The offline setting is read when the action arrives, and it picks which
                    // pending-data dialog is shown.
                    if (viewModel.userSettings.isOfflineEnabled) {
                        viewModel.uiStateMutable.emit(LoginState.ShowPendingDataOfflineDialog)
                    } else {
                        viewModel.uiStateMutable.emit(LoginState.ShowPendingDataDialog)
                    }
                }
            is SessionAction.DeleteFormData -> {
                // Only a positive count shows a dialog. For example, count 3 emits
                // ShowDeleteFormDataDialog(3), and count 0 emits nothing.
                if (state.count > 0) {
                    viewModel.uiStateMutable.emit(LoginState.ShowDeleteFormDataDialog(state.count))
                }
            }
        }
    }
}
