/*
 * Shows the management items of ClientCareTabState as a two-column grid of tiles, each tinted with
 * the client care color. Tile clicks emit a navigation action through onEvent for the caller to
 * handle.
 */
package app.di.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.session.ClockInOutAction
import com.draderen.core_ui.components.base.TileView
import com.draderen.core_ui.components.base.VerticalGrid
import ui.theme.AppColors

@Composable
fun ClientCareManagement(
    modifier: Modifier = Modifier,
    onEvent: (ClockInOutAction) -> Unit,
    tabState: ClientCareTabState
) {
    // Each tile prefers the item's screen, sent as NavigateToRoute. Only when screen is null does
    // it fall back to NavigateTo with destination. An empty list gives an empty grid.
    VerticalGrid(
        columns = 2,
        itemCount = tabState.managementItems.size
    ) { index ->
        TileView(
            modifier = modifier,
            onClick = {
                if (tabState.managementItems[index].screen != null)
                    onEvent(
                        ClockInOutAction.NavigateToRoute(
                            tabState.managementItems[index].screen!!
                        )
                    )
                else
                    onEvent(
                        ClockInOutAction.NavigateTo(
                            tabState.managementItems[index].destination
                        )
                    )
            },
            title = stringResource(tabState.managementItems[index].title),
            color = AppColors.clientCareColor(),
            icon = tabState.managementItems[index].image
        )
    }
}
