/*
 * Carries out each navigation action emitted to it on the activity. NavigateTo opens the given tab
 * with its extras. RenewSession can first drop the stored authentication, then opens the
 * renew-session screen with a cancellable flag. RestartNavigation finishes the activity with
 * RESULT_OK.
 */
package com.draderen.careworkerapp.controllers.base

import android.app.Activity
import androidx.core.os.bundleOf
import kotlinx.coroutines.flow.FlowCollector
import navigation2.NavigationAction
import app.tabs.ActivityTab

internal class OnStartNavigationCollector(private val activity: VisitHubActivity): FlowCollector<NavigationAction> {
    override suspend fun emit(value: NavigationAction) {
        when (value) {
            is NavigationAction.NavigateTo -> navigateTo(
                activity,
                activityTab = value.destination,
                extras = value.extras
            )

            is NavigationAction.RenewSession -> {
                // The authenticated flag is cleared only when the action asks for it.
                if (value.clearAuthentication) {
                    activity.userSettings.setAuthenticated(activity, false)
                }

                navigateTo(
                    activity,
                    activityTab = ActivityTab.RENEW_SESSION,
                    extras = bundleOf(
                        "ACRenewSessionActivity.IsCancellable" to value.isCancellable
                    )
                )
            }

            NavigationAction.RestartNavigation -> {
                activity.run {
                    // The result is set before finish() so that it reaches the activity that
                    // started this one.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
}
