/*
 * Holds a reusable composable lambda that draws nothing.
 */
package app.timepicker

import androidx.compose.runtime.Composable

val emptyFieldContent: @Composable () -> Unit = {
}
