package com.draderen.core_ui.components.base

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ui.theme.PrimaryTextColor
import ui.theme.SecondaryTextColor

// Paragraph styles for dialog actions: small (14sp) and medium (16sp), semibold. TextBodyXSmall
// and TextBody take one of them; the theme picks the colour.
val ParagraphSmZiaoSemisbold = TextStyle(
    fontFamily = FontFamily.Default,
    fontWeight = FontWeight.SemiBold,
    fontSize = 14.sp,
    lineHeight = 20.sp
)

val ParagraphMdZiaoSemisbold = TextStyle(
    fontFamily = FontFamily.Default,
    fontWeight = FontWeight.SemiBold,
    fontSize = 16.sp,
    lineHeight = 22.sp
)

/**
 * The text colour of a body text: DEFAULT for primary text, LIGHTER for secondary text.
 */
enum class Theme(val textColor: Color) {
    DEFAULT(PrimaryTextColor),
    LIGHTER(SecondaryTextColor)
}

@Composable
fun TextBody(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = ParagraphMdZiaoSemisbold,
    theme: Theme = Theme.DEFAULT
) {
    Text(text = text, modifier = modifier, color = theme.textColor, style = textStyle)
}

@Composable
fun TextBodyXSmall(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = ParagraphSmZiaoSemisbold,
    theme: Theme = Theme.DEFAULT
) {
    Text(text = text, modifier = modifier, color = theme.textColor, style = textStyle)
}
