package app.ui.textfield

import androidx.compose.runtime.Composable
import a3.h_2
import d0.f_2
import d0.g_2
import i2.p0_2
import k1.u1_2
import l0.x2_2
import l0.y2_2
import n2.b0_2
import ui.theme.AppColors
import ui.theme.ColorPalettes

/**
 * Read once when the file is first loaded, so a later palette change does not reach this style. It
 * differs from the disabled style only in font weight.
 */
val textStyleDefault: p0_2 = ColorPalettes.getColorPalette().textStyle.c(
    fontWeight = b0_2.s.d()
)

/**
 * Built from the same palette text style as textStyleDefault, with another font weight.
 */
private val textStyleDisabled: p0_2 = ColorPalettes.getColorPalette().textStyle.c(
    fontWeight = b0_2.s.c()
)

val roundedShape: f_2 = g_2.c(h_2.h(8))

// Background is transparent unless [enabled] is false; [isError] switches the unfocused border colour.
@Composable
fun y2_2.defaultOutlineTextFieldColors(enabled: Boolean = true, isError: Boolean = false): x2_2 {
    // The label only changes colour on focus. Disabled, error and unfocused labels all use
    // labelText.
    return j(
        textColor = AppColors.puertoRico900(),
        backgroundColor = if (enabled) u1_2.b.f() else AppColors.postwar100(),
        cursorColor = AppColors.accent(),

        focusedBorderColor = AppColors.focusOutline(),
        unfocusedBorderColor = if (isError) AppColors.zinnwalditeBrown700() else AppColors.akojaBlue700(),
        disabledBorderColor = AppColors.malibu300(),
        errorBorderColor = AppColors.errorOutline(),

        errorTrailingIconColor = AppColors.akojaBlue700(),

        focusedLabelColor = AppColors.accent(),
        unfocusedLabelColor = AppColors.labelText(),
        disabledLabelColor = AppColors.labelText(),
        errorLabelColor = AppColors.labelText(),
    )
}
