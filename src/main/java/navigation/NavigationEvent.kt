/*
 * Each subclass is one kind of navigation request; NavigationEffects matches on the subclass to
 * pop, navigate or finish the Activity.
 */
package navigation

import android.os.Bundle

sealed class NavigationEvent {
    data class NavigateTo(
        val route: String,
        val popUpToRoute: String?,
        val inclusive: Boolean,
        val isSingleTop: Boolean,
        val args: Bundle?
    ) : NavigationEvent()

    data class NavigateBack(
        val route: String? = null,
        val inclusive: Boolean = false
    ) : NavigationEvent()

    data class NavigateBackWithResult(
        val route: String? = null,
        val inclusive: Boolean = false,
        val result: NavigationResult? = null,
        val resultKey: String? = null
    ) : NavigationEvent()

    /**
     * At the graph's start destination, a SUCCESS result sets RESULT_OK before the Activity
     * finishes; elsewhere result is stored under resultKey in the previous entry.
     */
    data class NavigateBackOrFinish(
        val result: NavigationResult? = null,
        val resultKey: String? = null
    ) : NavigationEvent()
}
