/*
 * Draws a small padded tag whose 2 dp border matches its background, or draws nothing when text is
 * null. Only Color.White selects the light scheme, BackgroundIsabelline with TextSecondary. Any
 * other colour gives SurfaceRed with white text.
 */
package medication.administration.component

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.TagWithColors
import ui.theme.BackgroundIsabelline
import ui.theme.SurfaceRed
import ui.theme.TextSecondary

@Composable
fun NotAssistedTag(text: String?, color: Color) {
    if (text == null) {
        return
    }
    // Color compares by value, so only an exact white match picks the light scheme.
    val backgroundColor = if (color == Color.White) BackgroundIsabelline
    else SurfaceRed
    val contentColor = if (color == Color.White) TextSecondary
    else Color.White
    TagWithColors(
        modifier = Modifier.padding(4.dp),
        text = text,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        borderColor = backgroundColor,
        borderWidth = 2.dp,
        borderRadius = 1.dp
    )
}
