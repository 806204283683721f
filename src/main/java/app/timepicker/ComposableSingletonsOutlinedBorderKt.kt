/*
 * Holds a reusable composable lambda that renders no content at all.
 */
package app.timepicker

import androidx.compose.runtime.Composable

val emptyBorderContent: @Composable () -> Unit = {
}
