package ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

/**
 * A palette's base text style: fields and snack bars copy it and set their own weight or colour.
 */
class ColorPalette(val textStyle: TextStyle)

object ColorPalettes {

    private val palette = ColorPalette(
        textStyle = TextStyle(
            color = PrimaryTextColor,
            fontFamily = FontFamily.Default,
            fontSize = 16.sp,
            lineHeight = 22.sp
        )
    )

    fun getColorPalette(): ColorPalette = palette
}
