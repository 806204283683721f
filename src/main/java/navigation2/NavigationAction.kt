package navigation2

import android.os.Bundle

/**
 * Represents discrete navigation actions.
 */
sealed class NavigationAction {
    /**
     * Navigate to a destination described by a NavDestination.
     * @param destination The abstract destination to navigate to.
     * @param extras Bundle containing additional navigation data.
     */
    data class NavigateTo(
        val destination: NavDestination,
        val extras: Bundle
    ) : NavigationAction()

    /**
     * Requests that the app's session be renewed.
     * @param isCancellable Whether the request can be cancelled.
     * @param clearAuthentication Whether to clear authentication data.
     */
    data class RenewSession(
        val isCancellable: Boolean,
        val clearAuthentication: Boolean
    ) : NavigationAction()

    /**
     * Requests that the app's navigation be restarted.
     */
    data object RestartNavigation : NavigationAction()
}
