/*
 * Shows up to two alert tags side by side, one for high alert and one for narcotic. Both use the
 * same icon and colors and differ only in their label.
 */
package medication.administration.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import com.draderen.core_ui.components.base.Tag
import ui.theme.AppColors

@Composable
private fun AlertTag(labelRes: Int) {
    // labelRes must be a string resource id, because it is resolved here with stringResource.
    Tag(
        text = stringResource(labelRes),
        icon = DrawableResIds.alertIcon,
        backgroundColor = AppColors.alertBackground,
        textColor = AppColors.alertContent,
        borderColor = AppColors.alertBackground,
        verticalPadding = 2.dp,
        horizontalPadding = 1.dp,
    )
}

@Composable
fun HighAlertNarcoticTag(isHighAlert: Boolean, isNarcotic: Boolean) {
    // The order is fixed, with high alert first. If both flags are false, the Row still composes
    // but is empty. spacedBy adds 8 dp only between the two tags, so a single tag gets no gap.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isHighAlert) AlertTag(Strings.highAlertLabel)
        if (isNarcotic) AlertTag(Strings.narcoticLabel)
    }
}
