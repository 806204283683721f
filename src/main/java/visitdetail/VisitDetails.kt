/*
 * Shows the visit details as two tabs and records page views. The route collects the view model's
 * state with lifecycle awareness and logs one page view on entry. It then hands the current state
 * to a stateless screen. The screen gives the same state and onEvent callback to both tab pages,
 * and each tab click logs the page view matching that tab.
 */
package visitdetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.LocalACAnalyticsTracker
import app.res.ids.Strings
import app.session.ClockInOutAction
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.core_ui.components.base.TabItem
import com.draderen.core_ui.components.base.TabPager
import androidx.compose.ui.graphics.Color

@Composable
fun VisitDetailsRoute(
    onEvent: (ClockInOutAction) -> Unit,
    visitDetailViewModel: VisitDetailViewModel,
    modifier: Modifier = Modifier,
) {
    // Collection pauses while the lifecycle is below STARTED. Each new state recomposes the screen
    // below.
    val uiState by visitDetailViewModel.uiState.collectAsStateWithLifecycle()
    val analyticsTracker = LocalACAnalyticsTracker.current
    // This runs once when this route enters composition, not on each new uiState emission.
    LaunchedEffect(Unit) {
        analyticsTracker.logEvent(PageViewEvent.VisitEvent.VISIT_DETAIL.event, null)
    }
    // The screen takes plain state instead of the view model, so any VisitDetailUiState can be
    // passed in directly.
    VisitDetailsScreen(onEvent, uiState, modifier)
}

@Composable
fun VisitDetailsScreen(
    onEvent: (ClockInOutAction) -> Unit,
    uiState: VisitDetailUiState,
    modifier: Modifier = Modifier,
) {
    val analyticsTracker = LocalACAnalyticsTracker.current
    TabPager(
        modifier = modifier,
        tabs = listOf(
            TabItem(stringResource(Strings.visitDetailsTab)),
            TabItem(stringResource(Strings.serviceDetailsTab)),
        ),
        backgroundColor = Color.White,
        onTabClick = {
            when(it) {
                // These indices follow the order of the tabs list. Clicking the first tab logs the
                // same event the route logs on entry, and any other index logs nothing.
                0 -> analyticsTracker.logEvent(PageViewEvent.VisitEvent.VISIT_DETAIL.event, null)
                1 -> analyticsTracker.logEvent(PageViewEvent.VisitEvent.SERVICE_DETAIL.event, null)
            }
        },
        pages = listOf<@Composable () -> Unit>(
            {
                // Pages are listed in the same order as the tabs, so index 0 shows the visit tab
                // and index 1 shows the service tab.
                VisitDetailTabScreen(
                    onEvent = onEvent,
                    uiState = uiState,
                )
            },
            {
                ServiceDetailTabScreen(
                    onEvent = onEvent,
                    uiState = uiState,
                )
            },
        ),
    )
}
