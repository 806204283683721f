/*
 * Renders the Compose summary cards for medication administrations. PlannedAdministrationCard and
 * UnPlannedAdministrationCard pick a variant from the data's enabled flag and, for planned items,
 * whether the event timing is Late. Each variant sets colours, icon, title, subtitle and flags,
 * then delegates to AdministrationSummaryCard. That card draws a header, the medication name,
 * dosage, an optional reason, either instructions or the last event, and the high-alert/narcotic
 * tag. Nothing here holds state: the caller owns isSelected and receives changes through
 * callbacks, so it must recompose with the new value for the selection to show.
 */
package medication.administration.card

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.CardBase
import com.draderen.core_ui.components.base.CheckBox
import com.draderen.core_ui.components.base.ExpandableText
import com.draderen.core_ui.components.base.compactIconButton
import com.draderen.core_ui.components.base.textPrimaryBody
import medication.administration.component.LastEventTag
import medication.administration.component.RalsaVanTextIcon
import medication.administration.component.NotAssistedTag
import medication.administration.component.HighAlertNarcoticTag
import app.dates.formatDayMonthYearTime
import app.dates.formatTime
import medication.ui.CompletedAdminUiData
import medication.ui.EventTiming
import medication.ui.MedicationSchedule
import medication.ui.PlannedAdminUiData
import medication.ui.UnplannedAdminUiData
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import ui.theme.activePrimaryColor
import ui.theme.activeSecondaryColor
import ui.theme.disabledPrimaryColor
import ui.theme.CustomButtons
import ui.theme.missedPrimaryColor
import ui.theme.missedSecondaryColor
import ui.theme.missedTertiaryColor
import ui.theme.secondaryTextColor
import ui.theme.selectedBorderColor

/**
 * Drawing dosage
 */
@Composable
private fun AdministerDosage(dosage: String) {
    // The localised label gets a trailing colon and sits 4 dp left of the dosage value, matching
    // the layout used for the reason row.
    Row {
        Text(
            text = "${stringResource(Strings.administer_dosage_label)}:",
            style = MaterialTheme.typography.h6,
            color = secondaryTextColor
        )
        Spacer(modifier = Modifier.width(4.dp))
        textPrimaryBody(text = dosage)
    }
}

/**
 * Drawing Admin Instructions
 */
@Composable
private fun AdminInstructions(instructions: String) {
    // Hands the instructions to ExpandableText with a two-line limit; the full text handling is
    // left to that component.
    ExpandableText(
        text = instructions,
        maxLines = 2
    )
}

/**
 * Drawing Administer Reason
 */
@Composable
private fun AdministerReason(administerReason: String?) {
    // A null reason renders nothing, so planned cards, which never pass a reason, have no reason
    // row; an empty string still draws the label with an empty value.
    administerReason?.let {
        Row {
            Text(
                text = "${stringResource(Strings.administer_reason_label)}:",
                style = MaterialTheme.typography.h6,
                color = secondaryTextColor
            )

            Spacer(modifier = Modifier.width(4.dp))
            textPrimaryBody(text = it)
        }
    }
}

/**
 * Drawing container
 */
@Composable
fun AdministrationSummaryCard(
    modifier: Modifier = Modifier,
    primaryColor: Color = activePrimaryColor,
    secondaryColor: Color = activeSecondaryColor,
    tertiaryColor: Color = Color.White,
    title: String = "",
    subTitle: String = "",
    iconPrimary: Int = DrawableResIds.ic_planned_administration,
    administrationData: MedicationSchedule = PlannedAdminUiData(),
    reason: String? = null,
    onClick: () -> Unit = {},
    isEnabled: Boolean = true,
    showSelection: Boolean = false,
    isSelected: Boolean = false,
    showInstructions: Boolean = false,
    onIconClick: () -> Unit = {},
    onSelectionChanged: (Boolean) -> Unit = {}
) {
    // A selected card gets an extra 3 dp rounded border on the caller's modifier, appended after
    // whatever modifiers the caller supplied.
    val cardModifierBuilder = if (isSelected) {
        modifier.border(
            width = 3.dp,
            color = selectedBorderColor,
            shape = RoundedCornerShape(10.dp)
        )
    } else {
        modifier
    }

    // In selection mode a tap calls onSelectionChanged with the inverted isSelected instead of
    // onClick. The CardBase border is 5 dp when selected and 2 dp otherwise, in primaryColor.
    // enabled is false whenever showSelection is true or isEnabled is false.
    CardBase(
        modifier = cardModifierBuilder,
        onClick = { if (showSelection) onSelectionChanged(!isSelected) else onClick() },
        border = BorderStroke(
            (
                if (isSelected) 5
                else 2
            ).dp,
            primaryColor
        ),
        enabled = !showSelection && isEnabled,
    ) {
            // SpaceBetween keeps the title block on the left and the tag and checkbox group on the
            // right, with 8 dp below the header.
            Row(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                RalsaVanTextIcon(
                    text = title,
                    subText = subTitle,
                    iconRes = iconPrimary,
                    iconColor = primaryColor,
                    textColor = secondaryColor
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // tertiaryColor is white by default and the missed tertiary colour on missed
                    // cards, so the tag follows the card variant.
                    NotAssistedTag(administrationData.administrationType.displayValue, tertiaryColor)
                    if (showSelection) {
                        // The checkbox reports through the same onSelectionChanged callback as a
                        // card tap, and its test tag lets UI tests find it.
                        CheckBox(
                            Modifier.testTag("summaryCardCheckBox"),
                            checked = isSelected,
                            onCheckedChange = onSelectionChanged
                        )
                    }

                }
            }
            // Name, dosage and reason are always drawn in this order; only the reason row can
            // collapse to nothing.
            MedicationName(administrationData.title.value)
            AdministerDosage(administrationData.dosage.value)
            AdministerReason(reason)

            // Instructions and last event are mutually exclusive. A null instructions value is
            // shown as empty text rather than skipped.
            if (showInstructions) {
                AdminInstructions(administrationData.instructions.orEmpty())
            } else {
                // The card's tertiaryColor is passed as LastEvent's secondaryColor parameter,
                // which colours the event tag.
                LastEvent(administrationData.lastAdministration, tertiaryColor)
            }

            // Both flags are passed together, so the tag itself decides what to show for each
            // combination.
            HighAlertNarcoticTag(
                administrationData.medicationDetails.isHighAlert,
                administrationData.medicationDetails.isNarcotic
            )

            if (showInstructions) {
                // The instructions button is always enabled, even on a disabled card, and its
                // clicks go to onIconClick rather than the card's onClick.
                compactIconButton(
                    icon = DrawableResIds.ic_instructions,
                    onClick = onIconClick,
                    style = CustomButtons.localCustomButton.current.white,
                    enabled = true,
                    title = stringResource(Strings.instructions_icon_description)
                )
            }
    }
}

/**
 * draw the disabled administration card
 */
@Composable
private fun DisabledAdministrationCard(modifier: Modifier, plannedAdministration: PlannedAdminUiData) {
    // Disabled planned cards use the grey palette, show the scheduled time as the title and keep
    // the default no-op onClick. They never show selection or instructions, whatever the caller
    // requested.
    AdministrationSummaryCard(
        modifier = modifier,
        primaryColor = disabledPrimaryColor,
        secondaryColor = secondaryTextColor,
        title = plannedAdministration.time.formatTime(),
        iconPrimary = DrawableResIds.ic_planned_administration,
        administrationData = plannedAdministration,
        isEnabled = false
    )
}

/**
 * draw the disabled administration card for the unplanned administration
 */
@Composable
private fun DisabledUnplannedAdministrationCard(
    modifier: Modifier,
    unplannedAdministration: UnplannedAdminUiData
) {
    // Same as the enabled unplanned card but greyed out and with isEnabled false. The fixed
    // unplanned title replaces a time because unplanned items have no schedule.
    AdministrationSummaryCard(
        modifier = modifier,
        primaryColor = disabledPrimaryColor,
        secondaryColor = secondaryTextColor,
        title = stringResource(Strings.unplanned_administration_title),
        iconPrimary = DrawableResIds.ic_unplanned_administration,
        administrationData = unplannedAdministration,
        reason = unplannedAdministration.reason.value,
        isEnabled = false
    )
}

/**
 * draw the enabled administration card for the unplanned administration
 */
@Composable
private fun EnabledUnplannedAdministrationCard(
    modifier: Modifier,
    unplannedAdministration: UnplannedAdminUiData,
    onClick: () -> Unit
) {
    // Only the click handler is forwarded, so unplanned cards never support selection mode or the
    // instructions view.
    AdministrationSummaryCard(
        modifier = modifier,
        primaryColor = activePrimaryColor,
        secondaryColor = activeSecondaryColor,
        title = stringResource(Strings.unplanned_administration_title),
        iconPrimary = DrawableResIds.ic_unplanned_administration,
        administrationData = unplannedAdministration,
        reason = unplannedAdministration.reason.value,
        onClick = onClick
    )
}

/**
 * draw the last event
 */
@Composable
private fun LastEvent(administrationData: CompletedAdminUiData?, secondaryColor: Color) {
    // When there is no previous administration, nothing is drawn. Otherwise a labelled tag row is
    // drawn first, with the formatted date and time of the event on the line below.
    administrationData?.let {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(Strings.last_event_label),
                    style = MaterialTheme.typography.h6,
                    color = secondaryTextColor
                )
                Spacer(modifier = Modifier.width(4.dp))
                LastEventTag(administrationData, secondaryColor)
            }
            // The administered date-time is first formatted as day, month, year and time, then
            // inserted into the localised format string.
            Text(
                text = stringResource(
                    Strings.last_event_date_format,
                    administrationData.administeredDateTime.formatDayMonthYearTime()
                ),
                style = MaterialTheme.typography.body1,
                color = secondaryTextColor
            )
        }
    }
}

/**
 * draw the medication name
 */
@Composable
private fun MedicationName(medication: String) {
    // Uses the h3 style, the largest text on the card, so the medication name stands out above
    // dosage and reason.
    Text(
        text = medication,
        style = MaterialTheme.typography.h3,
        color = secondaryTextColor
    )
}

/**
 * draw the missed administration card
 */
@Composable
private fun MissedAdministrationCard(
    modifier: Modifier,
    plannedAdministration: PlannedAdminUiData,
    onClick: () -> Unit,
    showSelection: Boolean = false,
    isSelected: Boolean = false,
    showInstructions: Boolean = false,
    onIconClick: () -> Unit = {},
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // Only the missed variant sets a tertiary colour and a subtitle, which recolours the
    // not-assisted tag and the last-event tag and adds the missed caption under the time.
    AdministrationSummaryCard(
        modifier = modifier,
        primaryColor = missedPrimaryColor,
        secondaryColor = missedSecondaryColor,
        tertiaryColor = missedTertiaryColor,
        title = plannedAdministration.time.formatTime(),
        subTitle = stringResource(Strings.missed_administration_subtitle),
        iconPrimary = DrawableResIds.ic_missed_administration,
        administrationData = plannedAdministration,
        onClick = onClick,
        showSelection = showSelection,
        isSelected = isSelected,
        showInstructions = showInstructions,
        onIconClick = onIconClick,
        onSelectionChanged = onCheckedChange
    )
}

/**
 * draw the on time administration card
 */
@Composable
private fun OnTimeAdministrationCard(
    modifier: Modifier,
    plannedAdministration: PlannedAdminUiData,
    onClick: () -> Unit,
    showSelection: Boolean = false,
    isSelected: Boolean = false,
    showInstructions: Boolean = false,
    onIconClick: () -> Unit = {},
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // On-time cards keep the default white tertiary colour and an empty subtitle; otherwise they
    // forward the same selection and instruction parameters as the missed card.
    AdministrationSummaryCard(
        modifier = modifier,
        primaryColor = activePrimaryColor,
        secondaryColor = activeSecondaryColor,
        title = plannedAdministration.time.formatTime(),
        iconPrimary = DrawableResIds.ic_planned_administration,
        administrationData = plannedAdministration,
        onClick = onClick,
        showSelection = showSelection,
        isSelected = isSelected,
        showInstructions = showInstructions,
        onIconClick = onIconClick,
        onSelectionChanged = onCheckedChange
    )
}

/**
 * Renders a Planned Medication Administration Card
 */
@Composable
fun PlannedAdministrationCard(
    modifier: Modifier = Modifier,
    administration: PlannedAdminUiData,
    onClick: () -> Unit = {},
    showSelection: Boolean = false,
    isSelected: Boolean = false,
    showInstructions: Boolean = false,
    onIconClick: () -> Unit = {},
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // The branch order matters. The enabled check comes first, so a disabled administration whose
    // timing is Late still gets the grey disabled card, not the missed one, and any selection or
    // instruction flags are dropped for it. Any timing other than Late falls through to the
    // on-time card.
    when {
        !administration.isEnabled -> DisabledAdministrationCard(
            modifier,
            administration
        )
        administration.eventStatusUiData is EventTiming.Late -> MissedAdministrationCard(
            modifier,
            administration,
            onClick,
            showSelection,
            isSelected,
            showInstructions,
            onIconClick,
            onCheckedChange
        )
        else -> OnTimeAdministrationCard(
            modifier,
            administration,
            onClick,
            showSelection,
            isSelected,
            showInstructions,
            onIconClick,
            onCheckedChange
        )
    }
}

/**
 * Renders a UnPlanned Medication Administration Card
 */
@Composable
fun UnPlannedAdministrationCard(
    modifier: Modifier = Modifier,
    administration: UnplannedAdminUiData,
    onClick: () -> Unit = {}
) {
    // Enabled unplanned items get the active palette and the click handler; disabled ones ignore
    // onClick entirely.
    when {
        administration.isEnabled -> EnabledUnplannedAdministrationCard(
            modifier = modifier,
            unplannedAdministration = administration,
            onClick = onClick
        )
        else -> DisabledUnplannedAdministrationCard(
            modifier = modifier,
            unplannedAdministration = administration
        )
    }
}
