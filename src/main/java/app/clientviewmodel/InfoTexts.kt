package app.clientviewmodel

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import ui.theme.AppColors

/**
 * A heading line in the title colour; fontSize overrides the h3 size when given.
 */
@Composable
fun TitleText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified
) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.titleText(),
        fontSize = fontSize,
        style = MaterialTheme.typography.h3,
    )
}

/**
 * Body text; the size and colour default to the body1 style and the primary text colour.
 */
@Composable
fun BodyText(
    text: String,
    modifier: Modifier = Modifier,
    customTextSize: TextUnit = TextUnit.Unspecified,
    customTextColor: Color = AppColors.primaryText()
) {
    Text(
        text = text,
        modifier = modifier,
        color = customTextColor,
        fontSize = customTextSize,
        style = MaterialTheme.typography.body1,
    )
}
