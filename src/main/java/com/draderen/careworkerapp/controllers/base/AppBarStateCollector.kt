/*
 * Feeds each app-bar state from the flow into bindAppBarState. With collectLatest, a newer state
 * cancels a binding that is still suspended.
 */
package com.draderen.careworkerapp.controllers.base

import androidx.appcompat.widget.Toolbar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.session.VisitAppBarState

internal suspend inline fun collectAppBarState(
    sessionEvents: Flow<VisitAppBarState>,
    toolbar: Toolbar,
    activity: VisitHubActivity
) {
    sessionEvents.collectLatest { state ->
        bindAppBarState(state, toolbar, activity)
    }
}
