/*
 * Shared text field styling for Compose. It holds two text styles taken from the palette's text
 * style that differ only in font weight, an 8dp rounded shape, and an extension on Material's
 * TextFieldDefaults. That extension builds outlined-field colours from AppColors.
 */
package app.ui.textfield

import androidx.compose.runtime.Composable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import ui.theme.AppColors
import ui.theme.ColorPalettes

/**
 * As a top-level val, the palette is read once, when the file is first used, and not on every
 * recomposition.
 */
val textStyleDefault: TextStyle = ColorPalettes.getColorPalette().textStyle.copy(
    fontWeight = FontWeight.Normal
)

private val textStyleDisabled: TextStyle = ColorPalettes.getColorPalette().textStyle.copy(
    fontWeight = FontWeight.Medium
)

val roundedShape: RoundedCornerShape = RoundedCornerShape(8.dp)

// Background is white unless [enabled] is false; [hasValue] switches the unfocused border colour.
@Composable
fun TextFieldDefaults.defaultOutlineTextFieldColors(enabled: Boolean = true, hasValue: Boolean = false): TextFieldColors {
    // Material picks the disabled colours from the field's own enabled state, not from this
    // parameter, so callers should pass the same value to both. For example, enabled true and
    // hasValue false gives a white background with an akojaBlue700 border when unfocused.
    return outlinedTextFieldColors(
        textColor = AppColors.puertoRico900(),
        backgroundColor = if (enabled) Color.White else AppColors.postwar100(),
        cursorColor = AppColors.accent(),

        focusedBorderColor = AppColors.focusOutline(),
        unfocusedBorderColor = if (hasValue) AppColors.zinnwalditeBrown700() else AppColors.akojaBlue700(),
        disabledBorderColor = AppColors.malibu300(),
        errorBorderColor = AppColors.errorOutline(),

        errorTrailingIconColor = AppColors.akojaBlue700(),

        focusedLabelColor = AppColors.accent(),
        unfocusedLabelColor = AppColors.labelText(),
        disabledLabelColor = AppColors.labelText(),
        errorLabelColor = AppColors.labelText(),
    )
}
