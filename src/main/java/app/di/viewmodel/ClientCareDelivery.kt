package app.di.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.session.ClockInOutAction
import com.draderen.core_ui.components.base.TileView
import com.draderen.core_ui.components.base.VerticalGrid
import ui.theme.AppColors

//region Components
@Composable
fun ClientCareDelivery(
    modifier: Modifier = Modifier,
    onEvent: (ClockInOutAction) -> Unit,
    tabState: ClientCareTabState
) {
    // `itemCount` is the list size, so the lambda's index, named `height`, always falls within
    // `deliveryItems`. Items fill two columns.
    VerticalGrid(columns = 2, itemCount = tabState.deliveryItems.size) { height ->
        // Get the item using the index
        val item = tabState.deliveryItems[height]
        // One tile per delivery item
        TileView(
            modifier = modifier,
            onClick = {
                if (item.screen != null) {
                    onEvent.invoke(ClockInOutAction.NavigateToRoute(item.screen!!))
                } else {
                    onEvent.invoke(ClockInOutAction.NavigateTo(item.destination))
                }
            },
            title = stringResource(id = item.title),
            color = AppColors.tileColor(),
            icon = item.image
        )
    }
}
