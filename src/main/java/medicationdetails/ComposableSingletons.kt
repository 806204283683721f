/*
 * Holds composable lambdas as values of one singleton object, so each lambda is created once and
 * reused rather than rebuilt on every composition. One lambda draws a tinted dropdown arrow tagged
 * "medicationDropdownIcon" for UI tests. The other five are RowScope content slots, each showing
 * one menu option string resource.
 */
package medicationdetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.res.ids.Strings
import ui.theme.AppColors

internal object ComposableSingletons {
    /**
     * A null contentDescription lets accessibility services skip the icon as decorative.
     */
    val dropdownIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = null, modifier = Modifier.testTag("medicationDropdownIcon"), tint = AppColors.iconTint())
    }

    /**
     * The RowScope receiver lets these lambdas be passed directly as row-based content slots.
     */
    val firstMenuOptionText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(Strings.firstMenuOption))
    }

    val secondMenuOptionText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(Strings.secondMenuOption))
    }

    val thirdMenuOptionText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(Strings.thirdMenuOption))
    }

    val fourthMenuOptionText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(Strings.fourthMenuOption))
    }

    val fifthMenuOptionText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(Strings.fifthMenuOption))
    }
}
