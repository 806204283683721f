/*
 * Default border set: a 1 dp line in BorderColor.
 */
package ui.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.unit.dp

data class CustomBorder(
    val primary: BorderStroke = BorderStroke(1.dp, BorderColor)
)
