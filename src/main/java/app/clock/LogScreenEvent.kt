package app.clock

import androidx.compose.runtime.Composable
import app.analytics.LocalACAnalyticsTracker

/**
 * Logs the screen's page-view event to the tracker that the screen's host provides, on each
 * composition of the caller.
 */
@Composable
fun logScreenEvent(event: String) {
    LocalACAnalyticsTracker.current.logEvent(event, null)
}
