/*
 * Draws a titled status card for a completed medication administration, or a dash when there is no
 * data. RalsaVanStatusCard shows the header and hands non-null data to StatusCard. StatusCard
 * picks an icon and a colour set from data.styling and passes them to BaseStatusCard.
 * BaseStatusCard lays out the status, the reason, a tag, the administered time and a PRN or
 * unplanned reason, with an optional edit button at the end of the row.
 */
package medication.administration.card

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dates.formatDayMonthYearTime
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.visit.ResourceIdsDrawable
import com.draderen.core_ui.components.base.CardIconBase
import com.draderen.core_ui.components.base.buttonIconOnly
import com.draderen.core_ui.components.base.textPrimaryBody
import medication.administration.component.EventStatusTag
import medication.administration.component.UnplannedTag
import medication.ui.AdministrationStatus
import medication.ui.CompletedAdminUiData
import ui.theme.AppColors
import ui.theme.ButtonStyle

/**
 * A null data shows the placeholder instead of a card. A null onClick leaves the card disabled,
 * and a null onEditClick hides the edit button.
 */
@Composable
fun RalsaVanStatusCard(
    data: CompletedAdminUiData?,
    onClick: (() -> Unit)? = null,
    onEditClick: (() -> Unit)? = null,
    headerText: String
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderText(headerText)

        Spacer(modifier = Modifier.height(8.dp))
        // The header is drawn in both branches, so null data still gives a title followed by a
        // dash.
        if (data == null) {
            PlaceHolderText()
        } else {
            StatusCard(
                data = data,
                onClick = onClick,
                onEditClick = onEditClick
            )
        }
    }
}

@Composable
private fun HeaderText(text: String) {
    Text(
        text = text,
        color = AppColors.secondaryText(),
        style = MaterialTheme.typography.titleSmall
    )
}

@Composable
private fun PlaceHolderText() {
    Text(
        text = "-",
        color = AppColors.secondaryText(),
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * onClick is forwarded exactly as RalsaVanStatusCard received it, so a null there overrides the
 * DefaultStatusCardClick default and reaches BaseStatusCard as null, which leaves the card
 * disabled.
 */
@Composable
private fun StatusCard(
    data: CompletedAdminUiData,
    onClick: (() -> Unit)? = DefaultStatusCardClick,
    onEditClick: (() -> Unit)? = null
) {
    // Each of the three matched styling values maps to its own icon and colour set, and the card
    // body is the same for all of them. Any other value falls into the empty else branch and draws
    // nothing, not even the dash, so only the header shows.
    when (data.styling) {
        AdministrationStatus.Completed.COMPLETED -> BaseStatusCard(
            onClick = onClick,
            onEditClick = onEditClick,
            iconRes = DrawableResIds.completedStatusIcon,
            backgroundColor = AppColors.completedBackground(),
            accentColor = AppColors.completedAccent(),
            textColor = AppColors.completedText(),
            data = data
        )

        AdministrationStatus.Other.OTHER -> BaseStatusCard(
            onClick = onClick,
            onEditClick = onEditClick,
            iconRes = DrawableResIds.otherStatusIcon,
            backgroundColor = AppColors.otherBackground(),
            accentColor = AppColors.otherAccent(),
            textColor = AppColors.otherText(),
            data = data
        )

        AdministrationStatus.NotCompleted.NOT_COMPLETED -> BaseStatusCard(
            onClick = onClick,
            onEditClick = onEditClick,
            iconRes = DrawableResIds.notCompletedStatusIcon,
            backgroundColor = AppColors.notCompletedBackground(),
            accentColor = AppColors.notCompletedAccent(),
            textColor = AppColors.notCompletedText(),
            data = data
        )

        else -> {}
    }
}

/**
 * backgroundColor and accentColor become the icon colour and tint, and textColor colours the
 * status and reason lines. The date and the event status tag use fixed theme colours, and the
 * unplanned tag uses accentColor.
 */
@Composable
private fun BaseStatusCard(
    onClick: (() -> Unit)?,
    onEditClick: (() -> Unit)? = null,
    iconRes: Int,
    backgroundColor: Color,
    accentColor: Color,
    textColor: Color,
    data: CompletedAdminUiData
) {
    // onClick falls back to the no-op NoClickFallback, and enabled is false when no handler was
    // given. The border uses the background colour, so no separate outline shows.
    CardIconBase(
        onClick = onClick ?: NoClickFallback,
        iconRes = iconRes,
        iconColor = backgroundColor,
        iconTint = accentColor,
        enabled = onClick != null
    ) {
        // SpaceBetween keeps the text column at the start of the row and the edit button at the
        // end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // A weight with fill = false measures this column after the edit button. Long text
            // then wraps within the space that is left instead of pushing the button out, and
            // short text keeps its natural width.
            Column(modifier = Modifier.weight(1f, fill = false)) {
                Text(
                    text = data.status,
                    color = textColor,
                    style = MaterialTheme.typography.titleSmall
                )

                // An empty reason hides the whole line, label included. For example, a reason of
                // "Refused" renders as the reasonLabel string followed by ": Refused".
                if (data.reason.isNotEmpty()) {
                    Text(
                        text = stringResource(Strings.reasonLabel) + ": ${data.reason}",
                        color = textColor,
                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium)
                    )
                }

                // Exactly one tag appears: unplanned administrations get the unplanned tag in the
                // accent colour, and all others get the event status tag.
                if (data.isUnplanned){
                    UnplannedTag(color = accentColor)
                } else {
                    EventStatusTag(
                        data.eventStatusUiData,
                        AppColors.eventStatusTagColor()
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))
                // The administered time always uses the secondary text colour, whatever the status
                // styling is.
                Text(
                    text = data.administeredDateTime.formatDayMonthYearTime(),
                    color = AppColors.secondaryText(),
                    style = MaterialTheme.typography.bodyMedium
                )

                // Both branches show unplannedAdministrationReason. isPRN only chooses which label
                // comes before it.
                if (data.isPRN) {
                    PRNAdministrationReason(prnReason = data.unplannedAdministrationReason)
                } else {
                    UnplannedAdministrationReason(reason = data.unplannedAdministrationReason)
                }
            }

            // The edit button is only added when onEditClick is given, and once added it is always
            // enabled.
            if (onEditClick != null) {
                // The test tag gives UI tests a fixed handle on the button. Its 2 dp border uses
                // the same editButtonContent colour as titleColor.
                buttonIconOnly(
                    modifier = Modifier
                        .size(40.dp)
                        .testTag("VelneNexEditButton"),
                    style = ButtonStyle(
                        backgroundColor = Color.White,
                        titleColor = AppColors.editButtonContent(),
                        disabledColor = AppColors.editButtonPressedContent(),
                        border = BorderStroke(
                            width = 2.dp,
                            color = AppColors.editButtonContent()
                        )
                    ),
                    onClick = onEditClick,
                    enabled = true,
                    iconRes = ResourceIdsDrawable.editIcon
                )
            }
        }
    }
}

@Composable
private fun PRNAdministrationReason(prnReason: String) {
    // Returning early on an empty reason avoids drawing a bare label and colon. Otherwise the line
    // is prnReasonLabel, then ": ", then the reason.
    if (prnReason.isEmpty()) return
    textPrimaryBody(stringResource(Strings.prnReasonLabel) + ": $prnReason")
}

@Composable
private fun UnplannedAdministrationReason(reason: String) {
    // This follows the same empty-text rule as PRNAdministrationReason, with unplannedReasonLabel
    // as the prefix.
    if (reason.isEmpty()) return
    textPrimaryBody(stringResource(Strings.unplannedReasonLabel) + ": $reason")
}
