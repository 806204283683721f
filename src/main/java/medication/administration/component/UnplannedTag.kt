/*
 * Draws the unplanned tag with a localized label. The default Color.White keeps BackgroundBlueMisc
 * with TextPrimary. Any other colour switches to SurfaceOutline with white text, and the border
 * always matches the background.
 */
package medication.administration.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.TagWithColors
import app.res.ids.Strings
import ui.theme.BackgroundBlueMisc
import ui.theme.SurfaceOutline
import ui.theme.TextPrimary

@Composable
fun UnplannedTag(color: Color = Color.White) {
    var backgroundColor = BackgroundBlueMisc
    var contentColor = TextPrimary
    // This is the same white test as NotAssistedTag. Here, callers that omit color get the light
    // scheme.
    if (color != Color.White) {
        backgroundColor = SurfaceOutline
        contentColor = Color.White
    }
    TagWithColors(
        text = stringResource(Strings.administration_unplanned),
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        borderColor = backgroundColor,
        borderWidth = 2.dp,
        borderRadius = 1.dp
    )
}
