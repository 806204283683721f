/*
 * Draws a full-width bar with a back button, a title and a next button, in that order.
 * NavigationBar reads every color from one NavigationBarOptions and hands it to two private
 * helpers. NavigationButton tints its icon by its enabled state, and NavigationText cross-fades
 * the title whenever the text changes. Both buttons are disabled by default and their callbacks do
 * nothing, so callers must pass backEnabled or nextEnabled for a tap to do anything.
 */
package components.navigation

import androidx.annotation.DrawableRes
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.textListItemTitle
import app.res.ids.DrawableResIds

/**
 * The default options come from the no-argument constructor, not from
 * NavigationBarOptions.defaults(), so the white-on-black scheme applies only when a caller passes
 * defaults() explicitly.
 */
@Composable
fun NavigationBar(
    modifier: Modifier = Modifier,
    text: String,
    onBack: () -> Unit = {},
    onNext: () -> Unit = {},
    backEnabled: Boolean = false,
    nextEnabled: Boolean = false,
    options: NavigationBarOptions = NavigationBarOptions(),
) {
    // The background is applied before the padding, so its color also fills the 8.dp above and
    // below. Arrangement.Center keeps the three children grouped in the middle of the full width.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(options.getBackgroundColor())
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The test tags on the two buttons and the title are the handles UI tests use to find
        // them, so renaming one breaks those lookups.
        NavigationButton(
            modifier = Modifier.testTag("NavigationBarBackButton"),
            icon = DrawableResIds.navigationBack,
            enabled = backEnabled,
            enabledColor = options.getEnabledColors(),
            disabledColor = options.getDisabledColors(),
            onClick = onBack
        )

        NavigationText(text = text, color = options.getTextColor())

        NavigationButton(
            modifier = Modifier.testTag("NavigationBarNextButton"),
            icon = DrawableResIds.navigationNext,
            enabled = nextEnabled,
            enabledColor = options.getEnabledColors(),
            disabledColor = options.getDisabledColors(),
            onClick = onNext
        )
    }
}

@Suppress("SameParameterValue")
@Composable
private fun NavigationButton(
    modifier: Modifier,
    @DrawableRes icon: Int,
    enabled: Boolean,
    enabledColor: Color,
    disabledColor: Color,
    onClick: () -> Unit
) {
    // widthIn(100.dp) sets only a minimum width, so each button is at least 100.dp wide. A wider
    // icon could still grow it.
    IconButton(
        modifier = modifier.widthIn(100.dp),
        onClick = onClick,
        enabled = enabled
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = null,
            tint = if (enabled) enabledColor else disabledColor
        )
    }
}

@Composable
private fun NavigationText(text: String, color: Color) {
    // Cross-fades between the previous and the new title text
    Crossfade(targetState = text) { it ->
        Box(
            modifier = Modifier.widthIn(100.dp),
            contentAlignment = Alignment.Center
        ) {
            // it is the Crossfade state, not text, so the outgoing title keeps its old string
            // while it fades out.
            textListItemTitle(
                modifier = Modifier.testTag("NavigationBarText"),
                text = it,
                color = color
            )
        }
    }
}
