/*
 * Draws a dialog header row inside 8dp of padding: a close icon that calls onDismiss when tapped,
 * then the title text from toolBarText.
 */
package app.clockinout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import com.draderen.core_ui.components.base.toolbarTitle
import ui.theme.AppColors

@Composable
fun DialogTitleBar(modifier: Modifier = Modifier, onDismiss: () -> Unit, toolBarText: String) {
    Row(
        modifier = modifier.padding(8.dp)
    ) {
        // Only this icon is tappable, not the title. Padding comes before clickable, so the 16dp
        // end gap separating it from the title lies outside the tap area.
        Icon(
            painter = painterResource(DrawableResIds.close),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                .clickable { onDismiss() },
            tint = AppColors.iconTint()
        )
        toolbarTitle(text = toolBarText)
    }
}
