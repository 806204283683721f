/*
 * Named set of button styles, each pairing a background, title and disabled color. The white,
 * white-warning and grey variants also draw a border.
 */
package ui.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Every variant has a default, so CustomButton() is the full standard set that both the theme and
 * the composition local's fallback create.
 */
data class CustomButton(
    val orange: ButtonStyle = ButtonStyle(
        backgroundColor = OrangeColor,
        titleColor = Color.Black,
        disabledColor = OrangeDisabledColor,
    ),
    val green: ButtonStyle = ButtonStyle(
        backgroundColor = GreenColor,
        titleColor = WhiteColor,
        disabledColor = GreenDisabledColor
    ),
    val red: ButtonStyle = ButtonStyle(
        backgroundColor = RedColor,
        titleColor = WhiteColor,
        disabledColor = RedDisabledColor
    ),
    val default: ButtonStyle = ButtonStyle(
        backgroundColor = DefaultButtonColor,
        titleColor = WhiteColor,
        disabledColor = DefaultButtonDisabledColor
    ),
    val white: ButtonStyle = ButtonStyle(
        backgroundColor = WhiteColor,
        titleColor = DefaultButtonColor,
        disabledColor = DefaultButtonDisabledColor,
        border = BorderStroke(2.dp, DefaultButtonColor)
    ),
    val whiteWarning: ButtonStyle = ButtonStyle(
        backgroundColor = WhiteColor,
        titleColor = RedColor,
        disabledColor = RedDisabledColor,
        border = BorderStroke(2.dp, RedColor)
    ),
    val grey: ButtonStyle = ButtonStyle(
        backgroundColor = GreyColor,
        titleColor = GreyTitleColor,
        disabledColor = GreyDisabledColor,
        border = BorderStroke(1.dp, GreyTitleColor)
    ),
)
