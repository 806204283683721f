package designsystem

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import ui.theme.PrimaryTextColor

/**
 * The kinds of text in the design system; each picks a style from the app's typography.
 */
enum class TextVariant {
    Label;

    @Composable
    fun textStyle(): TextStyle = when (this) {
        Label -> MaterialTheme.typography.h6
    }
}

@Composable
fun StyledText(text: String, style: TextVariant, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, color = PrimaryTextColor, style = style.textStyle())
}
