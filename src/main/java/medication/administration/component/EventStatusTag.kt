/*
 * Draws a small tag that labels an event as early or late, using the caller's color for both fill
 * and border. Any other EventTiming value draws nothing.
 */
package medication.administration.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.Strings
import com.draderen.core_ui.components.base.Tag
import medication.ui.EventTiming
import ui.theme.AppColors

@Composable
private fun BaseTag(text: String, color: Color) {
    // The text color is fixed and does not follow the color argument. Because fill and border
    // share one color, no separate outline shows.
    Tag(
        text = text,
        backgroundColor = color,
        textColor = AppColors.tagBackground,
        borderColor = color,
        verticalPadding = 2.dp,
        horizontalPadding = 1.dp,
    )
}

@Composable
fun EventStatusTag(status: EventTiming, color: Color) {
    // With a status of Late, the caller's color fills the tag behind the late label.
    when (status) {
        EventTiming.Early -> BaseTag(stringResource(Strings.earlyLabel), color)
        EventTiming.Late -> BaseTag(stringResource(Strings.lateLabel), color)
        // Other statuses show no tag.
        else -> return
    }
}
