/*
 * Runs app-bar collection only while the owner is at least STARTED. repeatOnLifecycle cancels
 * collection on stop and starts it again on the next start, and suspends until the owner is
 * destroyed.
 */
package com.draderen.careworkerapp.controllers.base

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import app.session.VisitAppBarState

internal suspend fun observeAppBarStateOnLifecycle(
    lifecycleOwner: LifecycleOwner,
    sessionEvents: Flow<VisitAppBarState>,
    toolbar: Toolbar,
    activity: VisitHubActivity
) =
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectAppBarState(sessionEvents, toolbar, activity)
    }
