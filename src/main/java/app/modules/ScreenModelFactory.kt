/*
 * Creates RalsaVanViewModel instances for the ViewModelCreator contract, passing along the
 * navigator and analytics tracker it was built with. The SavedStateHandle argument of create is
 * ignored, so no saved state reaches the view model.
 */
package app.modules

import androidx.lifecycle.SavedStateHandle
import analytics.AnalyticsEventTracker
import app.util.lazy.ViewModelCreator
import velnenex.state.RalsaVanViewModel
import navigation.AppNavigator

class ScreenModelFactory(
    private val appNavigator: AppNavigator,
    private val analyticsEventTracker: AnalyticsEventTracker,
) : ViewModelCreator<RalsaVanViewModel> {

    override fun create(savedStateHandle: SavedStateHandle): RalsaVanViewModel =
        RalsaVanViewModel(
            appNavigator = appNavigator,
            analyticsEventTracker = analyticsEventTracker,
        )
}
