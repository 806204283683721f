/*
 * Forwards each login event emitted into it to the view model's handleLoginEvent, so a LoginEvent
 * flow can be collected with this object.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import app.factories.LoginEvent

class StateCollector(val viewModel: LoginRenewViewModel): kotlinx.coroutines.flow.FlowCollector<LoginEvent> {

    override suspend fun emit(value: LoginEvent) {
        collectState(value)
    }

    suspend fun collectState(state: LoginEvent) {
        viewModel.handleLoginEvent(state)
    }
}
