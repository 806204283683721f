/*
 * Shows a filter icon that opens a dropdown with two choices: one filter built on the given
 * assisted label, and one with no filter. Whether the menu is open is kept inside this composable.
 * The current Strategy is held by the caller, which passes it in and gets each pick back through
 * onFilterSelected.
 */
package medication.administration.component

import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.clients.Strategy
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import com.draderen.core_ui.components.base.SelectableDropDownMenuItemDefault
import ui.theme.AppColors

@Composable
internal fun AssistedFilterMenu(
    assistedLabel: String,
    filterState: Strategy,
    onFilterSelected: (Strategy) -> Unit,
) {
    // Remembered across recompositions only, so the menu starts closed again whenever this
    // composable is recreated.
    var expanded by remember { mutableStateOf(false) }

    IconButton(
        modifier = Modifier.testTag("assistedFilterIconButtonTag"),
        onClick = { expanded = !expanded }
    ) {
        Icon(
            painter = painterResource(DrawableResIds.filterIcon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = AppColors.iconTint,
        )
    }
    // Tapping outside or pressing back goes through onDismissRequest, which is the only path here
    // that sets expanded to false.
    DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
        // An item click only reports the choice and leaves expanded as it is. The mark on the item
        // moves only after the caller passes back a new filterState.
        SelectableDropDownMenuItemDefault(
            onClick = { onFilterSelected(Strategy.DefaultStrategy) },
            text = stringResource(Strings.assistedFilterOption, assistedLabel),
            selected = filterState == Strategy.DefaultStrategy,
        )
        SelectableDropDownMenuItemDefault(
            onClick = { onFilterSelected(Strategy.NoopStrategy) },
            text = stringResource(Strings.noFilterOption),
            selected = filterState == Strategy.NoopStrategy,
        )
    }
}
