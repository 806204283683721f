/*
 * Defines two 24 dp icon lambdas for a password visibility toggle, one for each state. Both use
 * the same content description, so screen readers hear the same text in either state. Their test
 * tags differ so UI tests can tell them apart.
 */
package app.timepicker

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import app.res.ids.Strings

val passwordVisibleIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(DrawableResIds.iconVisible),
        contentDescription = stringResource(Strings.passwordVisibilityDescription),
        modifier = Modifier.testTag("icon_visible").size(24.dp)
    )
}

val passwordNotVisibleIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(DrawableResIds.iconNotVisible),
        contentDescription = stringResource(Strings.passwordVisibilityDescription),
        modifier = Modifier.testTag("icon_not_visible").size(24.dp)
    )
}
