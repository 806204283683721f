/*
 * Composition local for button styles, defaulting to CustomButton().
 */
package ui.theme

import androidx.compose.runtime.compositionLocalOf

object CustomButtons {
    val localCustomButton = compositionLocalOf { CustomButton() }
}
