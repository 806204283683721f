/*
 * Sets the banner container to GONE, so it takes no layout space.
 */
package com.draderen.careworkerapp.controllers.base

import android.view.View

internal fun hideBannerContainer(activity: VisitHubActivity) {
    activity.binding.bannerContainer.visibility = View.GONE
}
