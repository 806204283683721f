/*
 * Holds the colors and optional border that one button variant is drawn with.
 */
package ui.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color

data class ButtonStyle(
    val backgroundColor: Color,
    val titleColor: Color,
    val disabledColor: Color,
    val border: BorderStroke? = null
)
