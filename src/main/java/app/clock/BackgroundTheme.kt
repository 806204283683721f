package app.clock

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The screen colour that a host hands down to AppBackground. Unspecified, the default, lets
 * AppBackground use the app's own background colour.
 */
data class BackgroundTheme(val color: Color = Color.Unspecified)

val localBackgroundTheme = compositionLocalOf { BackgroundTheme() }
