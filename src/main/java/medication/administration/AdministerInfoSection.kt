/*
 * Builds the medication administration details screen from one MedicationSchedule. It shows a time
 * header chosen by planned, PRN or unplanned status, then the dosage quantity as a title and the
 * high-alert and narcotic tags. A status card for the last administration follows, then the PRN
 * reason (for unplanned PRN only), allergies, dosage and instructions. The top-level function
 * emits its children straight into the caller's layout, so the caller's container decides how they
 * are arranged. The private helpers hold the text and icon styling for each block.
 */
package medication.administration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.administration.mode.MedicationAdminNav
import app.client.di.BulkRecordEvent
import app.dates.formatTime
import velnenex.form.AllergyUiData
import medication.administration.card.RalsaVanStatusCard
import medication.administration.component.HighAlertNarcoticTag
import medication.administration.component.MedicationTextSection
import medication.administration.component.UnplannedTag
import medication.ui.EventTiming
import medication.ui.MedicationSchedule
import medication.ui.PlannedAdminUiData
import medication.ui.UnplannedAdminUiData
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import ui.theme.AppColors

@Composable
fun AdministerInfoSection(
    modifier: Modifier = Modifier,
    adminUiData: MedicationSchedule,
    allergyUiData: AllergyUiData = AllergyUiData(),
    onBulkRecordEvent: (BulkRecordEvent) -> Unit = {},
    onNavigate: (MedicationAdminNav) -> Unit = {}
) {
    // Branch order matters: isPlanned is tested first, so a schedule that is both planned and PRN
    // gets the planned header, not the PRN label.
    when {
        adminUiData.isPlanned -> {
            // The cast assumes any schedule flagged isPlanned is a PlannedAdminUiData; any other
            // type throws ClassCastException here. The cast also smart-casts adminUiData for the
            // time and event status reads below.
            adminUiData as PlannedAdminUiData
            // The header's look depends on eventStatusUiData, not on the time itself; formatTime
            // only supplies the display string.
            val time = adminUiData.time.formatTime()
            val period = adminUiData.eventStatusUiData
            AdministrationHeader(time = time, frequency = period)
        }
        adminUiData.isPrn -> {
            AdministrationTimeSection(
                time = stringResource(Strings.prnTimeLabel),
                iconRes = DrawableResIds.prnIcon,
                iconColor = AppColors.neutral,
                textColor = AppColors.neutral
            )
        }
        else -> {
            // Reached only when the schedule is neither planned nor PRN.
            UnplannedTag()
        }
    }
    Spacer(Modifier.height(14.dp))
    // The title line shows adminDosageQuantity; MedicationNameSection prints whatever string it
    // receives.
    MedicationNameSection(adminUiData.adminDosageQuantity)
    Spacer(Modifier.height(12.dp))
    Row {
        HighAlertNarcoticTag(
            isHighAlert = adminUiData.medicationDetails.isHighAlert,
            isNarcotic = adminUiData.medicationDetails.isNarcotic,
        )
    }
    Spacer(Modifier.height(32.dp))
    val adminStatus = adminUiData.lastAdministration
    // With no last administration, onClick is passed as null instead of a lambda. Otherwise a tap
    // navigates to the completed administration details for that record, tagged "admin_details".
    // Capturing adminStatus as a local val lets the non-null check smart-cast it inside the
    // lambda.
    RalsaVanStatusCard(
        data = adminStatus,
        onClick = if (adminStatus != null) {
            { onNavigate(MedicationAdminNav.forCompletedAdminDetails(adminStatus, "admin_details")) }
        } else {
            null
        },
        headerText = stringResource(Strings.statusCardText)
    )
    Spacer(Modifier.height(16.dp))
    // PRN Reason - only shown for unplanned administrations
    if (!adminUiData.isPlanned && adminUiData.isPrn) {
        // This cast assumes every schedule that is PRN and not planned is an UnplannedAdminUiData;
        // any other type throws ClassCastException. A schedule that is both planned and PRN skips
        // this block, which matches the header branch choosing the planned header for it.
        adminUiData as UnplannedAdminUiData
        val reason = adminUiData.reason
        PRNReasonSection(reason.value)
        Spacer(Modifier.height(16.dp))
    }

    // Client Allergies
    val allergies = allergyUiData
    // The allergies block is always shown, even when the caller relies on the default empty
    // AllergyUiData.
    ClientAllergiesSection(allergies)

    Spacer(Modifier.height(16.dp))

    // Dosage Information
    val dosage = adminUiData.dosage
    DosageSection(dosage.value)

    Spacer(Modifier.height(16.dp))

    // Administration Instructions
    val instructions = adminUiData.instructions
    // Only null falls back to "-"; an empty instructions string passes through and renders as
    // blank text.
    AdministrationInstructionsSection(instructions ?: "-")
}

@Composable
private fun AdministrationHeader(
    time: String,
    frequency: EventTiming
) {
    // Only the Late timing gets the late prefix and warning colors; every other EventTiming uses
    // the neutral scheduled-time style. For example, a late dose at time "09:00" shows the late
    // label, then " - ", then the scheduled-time format filled with "09:00".
    if (frequency is EventTiming.Late) {
        val lateText = stringResource(Strings.lateLabel)
        val timeText = stringResource(Strings.scheduledTimeFormat, time)
        AdministrationTimeSection(
            time = "$lateText - $timeText",
            iconRes = DrawableResIds.lateIcon,
            iconColor = AppColors.warningIcon,
            textColor = AppColors.warningText
        )
    } else {
        val timeText = stringResource(Strings.scheduledTimeFormat, time)
        AdministrationTimeSection(
            time = timeText,
            iconRes = DrawableResIds.scheduledTimeIcon,
            iconColor = AppColors.neutral,
            textColor = AppColors.neutral
        )
    }
}

/**
 * This section is public, unlike the other blocks, so code outside this file can reuse the same
 * title styling.
 */
@Composable
fun MedicationNameSection(name: String) {
    Text(
        text = name,
        style = MaterialTheme.typography.titleMedium,
        color = AppColors.textPrimary
    )
}

@Composable
private fun PRNReasonSection(reason: String) {
    // The reason uses its own title-and-body Column with a 4dp gap rather than
    // MedicationTextSection, so its styling is set here.
    Column {
        Text(
            text = stringResource(Strings.prnReasonTitle),
            style = MaterialTheme.typography.labelLarge,
            color = AppColors.textPrimary
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = reason,
            style = MaterialTheme.typography.bodySmall,
            color = AppColors.textPrimary
        )
    }
}

@Composable
private fun DosageSection(dosage: String) {
    MedicationTextSection(
        title = stringResource(Strings.dosageTitle),
        text = dosage
    )
}

@Composable
private fun AdministrationInstructionsSection(instructions: String) {
    MedicationTextSection(
        title = stringResource(Strings.instructionsTitle),
        text = instructions
    )
}

@Composable
private fun ClientAllergiesSection(allergyUiData: AllergyUiData) {
    // The body text comes entirely from AllergyUiData.displayText(), so any empty-list wording
    // lives there.
    MedicationTextSection(
        title = stringResource(Strings.clientAllergiesTitle),
        text = allergyUiData.displayText()
    )
}

@Composable
private fun AdministrationTimeSection(
    time: String,
    iconRes: Int,
    iconColor: Color,
    textColor: Color
) {
    // The icon is 28dp, tinted by iconColor, and separated from the text by 4dp. Its
    // contentDescription is null, so accessibility services read only the time text.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = iconColor
        )
        Spacer(Modifier.width(4.dp))
        Text(text = time, color = textColor, style = MaterialTheme.typography.bodyLarge)
    }
}
