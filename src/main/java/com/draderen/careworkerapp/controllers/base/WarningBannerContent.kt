/*
 * Composes the warning banner inside the app theme. It passes the clock status and the whole
 * app-bar state to WarningBannerContainer, and sends its clicks to
 * handleWarningBannerClockInOutClick, which turns them into view-model clock events.
 */
package com.draderen.careworkerapp.controllers.base

import androidx.compose.runtime.Composable
import attendance.ClockStatus
import attendance.WarningBannerContainer
import ui.theme.CareWorkerAppTheme
import app.session.VisitAppBarState

@Composable
internal fun WarningBannerContent(
    bannerState: ClockStatus,
    state: VisitAppBarState,
    activity: VisitHubActivity
) {
    CareWorkerAppTheme {
        WarningBannerContainer(
            state = bannerState,
            appBarState = state,
            onClick = { action ->
                handleWarningBannerClockInOutClick(action, activity)
            }
        )
    }
}
