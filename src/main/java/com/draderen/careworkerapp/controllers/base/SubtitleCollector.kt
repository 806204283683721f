/*
 * Writes each emitted title into the action bar. The subtitle is written only when the activity's
 * showSubtitle is set, so otherwise any earlier subtitle stays.
 */
package com.draderen.careworkerapp.controllers.base

import kotlinx.coroutines.flow.FlowCollector
import app.session.ScreenTitle

internal class SubtitleCollector(private val activity: VisitHubActivity) :
    FlowCollector<ScreenTitle> {
    override suspend fun emit(title: ScreenTitle) {
        activity.supportActionBar?.title = title.title
        if (activity.showSubtitle) {
            activity.supportActionBar?.subtitle = title.subtitle
        }
    }
}
