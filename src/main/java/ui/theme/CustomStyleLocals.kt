/*
 * Holds the Material shape set and the composition locals for custom shapes and borders.
 */
package ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp

object CustomStyleLocals {

    val defaultShape = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(4.dp),
        large = RoundedCornerShape(0.dp)
    )

    /**
     * When no provider is present, reads get a new default instance.
     */
    val localCustomShape = compositionLocalOf { CustomShape() }

    val localCustomBorder = compositionLocalOf { CustomBorder() }
}
