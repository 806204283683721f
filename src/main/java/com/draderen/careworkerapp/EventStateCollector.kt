/*
 * Receives navigation actions from a flow; emit passes each one to handleState, which restarts the
 * activity's navigation only for RestartNavigation.
 */
package com.draderen.careworkerapp

import navigation2.NavigationAction
import kotlinx.coroutines.flow.FlowCollector

class EventStateCollector(private val activity: MainActivity) : FlowCollector<NavigationAction> {
    suspend fun handleState(value: NavigationAction) {
        when (value) {
            NavigationAction.RestartNavigation -> {
                activity.restartNavigation()
            }
            else -> {}
        }
    }

    override suspend fun emit(value: NavigationAction) {
        handleState(value)
    }
}
