/*
 * Shows a medication status as a colored tag, where the status key picks the background and
 * content colors and the status value is the tag text.
 */
package medicationdetails2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.medication.details.MedicationStatusUiData
import com.draderen.core_ui.components.base.TagWithColors
import ui.theme.AppColors

/**
 * Keys must match exactly, and any key not listed gets the inactive background, the same as
 * discontinued.
 */
@Composable
fun MedicationStatusTag(
    modifier: Modifier = Modifier,
    status: MedicationStatusUiData,
) {
    // Tag colors chosen by the status key
    val (backgroundColor, foregroundColor) = when (status.key) {
        "on_hold" -> AppColors.tagOnHoldBackground() to AppColors.tagOnHoldContent()
        "active" -> AppColors.tagActiveBackground() to AppColors.tagDefaultContent()
        "not_taken" -> AppColors.tagErrorBackground() to AppColors.tagDefaultContent()
        "entered_in_error" -> AppColors.tagErrorBackground() to AppColors.tagDefaultContent()
        "completed" -> AppColors.tagActiveBackground() to AppColors.tagDefaultContent()
        "discontinued" -> AppColors.tagInactiveBackground() to AppColors.tagDefaultContent()
        else -> AppColors.tagInactiveBackground() to AppColors.tagDefaultContent()
    }
    // Only on_hold has its own content color, and every other key uses the default content color.
    TagWithColors(
        modifier = modifier,
        text = status.value,
        backgroundColor = backgroundColor,
        contentColor = foregroundColor
    )
}
