/*
 * Applies one app-bar state to the visit screen. It recolours the toolbar, its icons and the
 * status bar from the state's colours, and resets the view model's banner status when a banner is
 * already visible. It then either renders the warning banner through Compose or hides the banner
 * container, depending on whether the state carries a banner.
 */
package com.draderen.careworkerapp.controllers.base

import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.graphics.toArgb
import app.ui.colors.ColorFilterUtils
import app.session.VisitAppBarState

internal suspend fun bindAppBarState(
    state: VisitAppBarState,
    toolbar: Toolbar,
    activity: VisitHubActivity
) {
    // Change toolbar colors
    toolbar.navigationIcon?.colorFilter = ColorFilterUtils.createColorFilter(state.textColor.value.toLong())
    toolbar.setBackgroundColor(state.backgroundColor.toArgb())
    toolbar.setTitleTextColor(state.textColor.toArgb())
    toolbar.setSubtitleTextColor(state.textColor.toArgb())

    
    // The reset runs before shouldShowBanner is queried below, so that query sees the default
    // status.
    val viewModel = getViewModel(activity)
    val isBannerContainerVisible = viewModel.isBannerVisible()
    if (isBannerContainerVisible) {
        viewModel.updateBannerStatusDefault();
    }

    activity.window.apply {
        // Without this flag, the window ignores statusBarColor.
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        statusBarColor = state.backgroundColor.toArgb()
    }
    
    // Handle visibility of bannerContainer
    val bannerState = state.bannerState
    if (bannerState != null) {
        activity.binding.bannerContainer.visibility =
            if (viewModel.shouldShowBanner()) View.VISIBLE else View.GONE
        activity.binding.warningBanner.apply {
            // The composition is disposed with the view tree's lifecycle. Each new state's
            // setContent replaces the earlier banner content.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                WarningBannerContent(bannerState, state, activity)
            }
        }
    } else {
        hideBannerContainer(activity)
    }
}
