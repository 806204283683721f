/*
 * Collects the view model's session events into SubtitleCollector, suspending for as long as the
 * flow runs.
 */
package com.draderen.careworkerapp.controllers.base

internal suspend fun collectTitles(activity: VisitHubActivity) {
    getViewModel(activity).sessionEvents
        .collect(
            SubtitleCollector(activity)
        )
}
