/*
 * Forwards analytics events and their optional attributes to the fragment's analytics sink,
 * looking the sink up on every call.
 */
package com.draderen.careworkerapp.controllers.base

import app.clock.AnalyticsTracker

internal class VisitHubFragmentEventLogger(private val fragment: VisitHubFragment) : AnalyticsTracker {
    override fun logEvent(eventType: String, attrs: Map<String, String>?) {
        fragment.analyticsSink.trackEvent(eventType, attrs)
    }
}
