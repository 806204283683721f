package medication.administration.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.Tag
import medication.ui.CompletedAdminUiData
import ui.theme.AppColors

/**
 * The status of a medication's last administration, as a tag in the card's colour.
 */
@Composable
fun LastEventTag(administrationData: CompletedAdminUiData, color: Color) {
    Tag(
        text = administrationData.status,
        backgroundColor = color,
        textColor = AppColors.textPrimary,
        borderColor = color,
        verticalPadding = 2.dp,
        horizontalPadding = 4.dp,
    )
}
