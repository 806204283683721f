/*
 * Wraps content in a MaterialTheme and supplies new default shape, border and button sets through
 * composition locals, so themed content reads them from those locals.
 */
package ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun CareWorkerAppTheme(
    content: @Composable () -> Unit
) {
    // Positional arguments make PrimaryColor the primary, primary variant and secondary color.
    val colors = lightColors(
        PrimaryColor,
        PrimaryColor,
        PrimaryColor
    )

    CompositionLocalProvider(
        CustomStyleLocals.localCustomShape provides CustomShape(),
        CustomStyleLocals.localCustomBorder provides CustomBorder(),
        CustomButtons.localCustomButton provides CustomButton(),
    ) {
        MaterialTheme(
            colors = colors,
            typography = AppTypography,
            shapes = CustomStyleLocals.defaultShape,
            content = content
        )
    }
}
