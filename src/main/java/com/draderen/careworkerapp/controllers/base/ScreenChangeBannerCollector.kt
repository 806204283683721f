/*
 * On every screen change, asks shouldShowBanner again and shows or removes the banner container.
 * The screen value itself is not read.
 */
package com.draderen.careworkerapp.controllers.base

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import screens.Screen

internal class ScreenChangeBannerCollector(private val activity: VisitHubActivity): FlowCollector<Screen> {
    override suspend fun emit(value: Screen) {
        activity.binding.bannerContainer.visibility =
            if (getViewModel(activity).shouldShowBanner()) View.VISIBLE else View.GONE

    }
}
