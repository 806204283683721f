package styles

import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.theme.AppColors

/**
 * Colours of the dropdown field's read-only text field: white while [enabled], and an indicator
 * line that is darker once a value is chosen ([hasValue]).
 */
@Composable
fun TextFieldDefaults.dropdownColors(enabled: Boolean, hasValue: Boolean): TextFieldColors =
    textFieldColors(
        textColor = AppColors.puertoRico900(),
        backgroundColor = if (enabled) Color.White else AppColors.postwar100(),
        cursorColor = AppColors.accent(),
        focusedIndicatorColor = AppColors.focusOutline(),
        unfocusedIndicatorColor = if (hasValue) AppColors.akojaBlue700() else AppColors.malibu300(),
        disabledIndicatorColor = AppColors.malibu300(),
        errorIndicatorColor = AppColors.errorOutline(),
        trailingIconColor = AppColors.akojaBlue700(),
        placeholderColor = AppColors.placeholderColor(),
    )
