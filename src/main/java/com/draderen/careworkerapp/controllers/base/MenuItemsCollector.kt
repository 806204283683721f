/*
 * Applies each app-bar state to the options menu, and does nothing while the menu is null. The
 * clock in/out item is shown and enabled as the state says. Every item's icon is tinted with the
 * state's text colour.
 */
package com.draderen.careworkerapp.controllers.base

import android.view.Menu
import androidx.core.view.children
import app.ui.colors.ColorFilterUtils
import com.draderen.careworkerapp.R
import kotlinx.coroutines.flow.FlowCollector
import app.session.VisitAppBarState

internal class MenuItemsCollector(
    private val menu: Menu?
) : FlowCollector<VisitAppBarState> {
    override suspend fun emit(bannerState: VisitAppBarState) {
        menu?.let { itMenu ->
            itMenu.children.forEach { menuItem ->
                if (menuItem.itemId == R.id.action_clock_in_out) {
                    menuItem.isVisible = bannerState.showClockInOut
                    menuItem.isEnabled = bannerState.enableClockInOut
                }

                // mutate() keeps the tint from spreading to other users of the same drawable.
                val icon = menuItem.icon?.mutate()
                icon?.colorFilter = ColorFilterUtils.createColorFilter(bannerState.textColor.value.toLong())
            }
        }
    }
}
