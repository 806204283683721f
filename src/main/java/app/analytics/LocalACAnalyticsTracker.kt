package app.analytics

import androidx.compose.runtime.staticCompositionLocalOf
import app.clock.AnalyticsTracker

/**
 * The analytics tracker that Compose screens log their events to; the screen's host provides it.
 */
val LocalACAnalyticsTracker = staticCompositionLocalOf<AnalyticsTracker> {
    error("No AnalyticsTracker provided")
}
