/*
 * On every navigation-destination emission, recomputes banner visibility from the view model and
 * ignores the destination value. The same logic serves the screen and emergency-notification
 * collectors.
 */
package com.draderen.careworkerapp.controllers.base

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import navigation2.NavDestination as NavigationDestination

internal class ScreenChangeNavCollector(private val activity: VisitHubActivity): FlowCollector<NavigationDestination> {
    override suspend fun emit(value: NavigationDestination) {
        activity.binding.bannerContainer.visibility =
            if (getViewModel(activity).shouldShowBanner()) View.VISIBLE else View.GONE

    }
}
