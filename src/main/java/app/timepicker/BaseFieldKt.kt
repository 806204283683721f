/*
 * Lays out a labelled form field as a column: a title, an optional subtitle, the caller's input
 * content, optional helper text and an animated error label. The title colour is picked by
 * priority from the enabled, error and focused flags. The content is drawn with accent-coloured
 * text selection handles and highlight. Fixed 4 dp spacers separate the sections, so the gaps
 * after the content and after the helper area stay even when there is no helper or error text.
 */
package app.timepicker

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ui.theme.AppColors

@Composable
fun BaseField(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
    titleLabel: String,
    titleColor: Color = AppColors.titleColor(),
    subtitle: String? = null,
    subtitleColor: Color = AppColors.subtitleColor(),
    helperText: String? = null,
    errorText: String? = null,
    required: Boolean = false,
    error: Boolean = false,
    showError: Boolean = false,
    enabled: Boolean = true,
    focused: Boolean = false
) {

    // A required field gets an asterisk appended, so "Name" becomes "Name*".
    val label = if (required) "$titleLabel*" else titleLabel

    // The checks run in order, so disabled wins over error and error wins over focus; a disabled
    // field with error = true still shows the disabled colour.
    val titleColorToUse = when {
        !enabled -> AppColors.disabledColor()
        error -> AppColors.accentColor()
        focused -> AppColors.focusedColor()
        else -> titleColor
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = titleColorToUse,
            modifier = Modifier.testTag("titleText"),
            style = MaterialTheme.typography.bodyLarge
        )

        if (subtitle != null) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = subtitle,
                color = subtitleColor,
                modifier = Modifier.testTag("settingsText"),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(Modifier.height(4.dp))
        CompositionLocalProvider(
            LocalTextSelectionColors provides TextSelectionColors(
                handleColor = AppColors.accentColor(),
                backgroundColor = AppColors.accentColor().copy(alpha = 0.4f)
            )
        ) {
            content()
        }
        Spacer(Modifier.height(4.dp))
        if (helperText != null) {
            Text(
                text = helperText,
                color = AppColors.subtitleColor(),
                modifier = Modifier.testTag("helperText"),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(Modifier.height(4.dp))
        // The error label is composed only when errorText is given, and showError animates it in
        // or out, while the error flag alone changes only the title colour.
        if (errorText != null) {
            AnimatedVisibility(
                visible = showError,
            ) {
                ErrorLabel(errorText)
            }


        }
    }
}
