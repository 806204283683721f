/*
 * Default corner shapes: 10 dp for primary elements and 6 dp for radio buttons.
 */
package ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

data class CustomShape(
    val primary: RoundedCornerShape = RoundedCornerShape(10.dp),
    val radioButton: RoundedCornerShape = RoundedCornerShape(6.dp)
)
