/*
 * Shows a read-only details tab for one medication order, driven by an admin form state.
 * DetailsTabContent picks what to draw from that state: a spinner, an error, or a scrolling column
 * that passes the loaded medication data to DetailsContent. DetailsContent stacks a
 * medication-and-dosage section above a timing section, and both build their rows through
 * SubtitleSection as a title line over a value line. The callbacks are handed down through every
 * level, and the website row is where onEvent fires, to ask for navigation to the medication's
 * link.
 */
package medication.administration

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.administration.mode.MedicationAdminNav
import app.client.di.BulkRecordEvent
import app.dates.formatTimeList
import app.res.ids.Strings
import app.visit2.showError
import com.draderen.core_ui.components.base.sectionTitle
import com.draderen.core_ui.components.base.textPrimaryLink
import velnenex.form.MedicationUiData
import velnenex.state.AdminFormState
import androidx.compose.ui.text.font.FontWeight
import ui.theme.AppColors

/**
 * State defaults to Idle, so a caller that passes no state sees only the centred loading spinner.
 */
@Composable
fun DetailsTabContent(
    state: AdminFormState = AdminFormState.Idle,
    onBulkRecordEvent: (BulkRecordEvent) -> Unit = {},
    onEvent: (MedicationAdminNav) -> Unit
) {
    // The Box gives the spinner a BoxScope, which Modifier.align needs to centre it across the
    // full width.
    Box(modifier = Modifier.fillMaxWidth()) {
        when (state) {
            is AdminFormState.Loaded -> {
                // Only this column scrolls. DetailsContent emits its spacers and sections straight
                // into it, so they stack vertically and scroll together.
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    DetailsContent(
                        medication = state.adminUiData.medicationDetails,
                        onBulkRecordEvent = onBulkRecordEvent,
                        onEvent = onEvent,
                    )
                }
            }

            is AdminFormState.Idle -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = AppColors.loaderColor())
            is AdminFormState.Error -> {
                // In the error state, showError takes over the rendering of state.error, and no
                // details are drawn.
                showError(state.error)
            }
        }
    }
}

/**
 * Emits its children into the caller's layout scope without a container of its own, so it relies
 * on a parent Column to stack them.
 */
@Composable
fun DetailsContent(
    modifier: Modifier = Modifier,
    medication: MedicationUiData,
    onBulkRecordEvent: (BulkRecordEvent) -> Unit = {},
    onEvent: (MedicationAdminNav) -> Unit = {},
) {
    // The caller's modifier reaches only this top spacer and not the sections below it.
    Spacer(modifier = modifier.height(12.dp))
    MedicationAndDosageSection(medication, onBulkRecordEvent, onEvent)
    Spacer(modifier = Modifier.height(32.dp))
    TimingSection(medication, onBulkRecordEvent, onEvent)
}

@Composable
fun MedicationAndDosageSection(
    medication: MedicationUiData,
    onBulkRecordEvent: (BulkRecordEvent) -> Unit = {},
    onEvent: (MedicationAdminNav) -> Unit = {},
) {
    // The heading reuses the generic-name string, so the section title and its first row label
    // read the same.
    sectionTitle {
        Text(text = stringResource(Strings.generic_name))
    }
    Spacer(modifier = Modifier.height(8.dp))
    Column(modifier = Modifier.padding(horizontal = 12.dp)) {
        // Generic name
        SubtitleSection(title = stringResource(Strings.generic_name), value = medication.genericName)
        Spacer(modifier = Modifier.height(16.dp))

        // Ingredient strength
        SubtitleSection(
            annotatedTitle = buildAnnotatedString {
                // The label and the bracketed detail after it take separate font weights from
                // FontWeight, within one title line.
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(stringResource(Strings.ingredient_strength))
                }
                withStyle(style = SpanStyle(fontWeight = FontWeight.Normal)) {
                    // The space and brackets are added here rather than in the resource. A detail
                    // string "x" therefore shows as " (x)" after the bold label.
                    append(" (" + stringResource(Strings.ingredient_strength_detail) + ")")
                }
            },
            value = medication.ingredientStrength
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Dosage strength
        SubtitleSection(
            annotatedTitle = buildAnnotatedString {
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(stringResource(Strings.dosage_quantity))
                }
                withStyle(style = SpanStyle(fontWeight = FontWeight.Normal)) {
                    append(" (" + stringResource(Strings.dosage_quantity_detail) + ")")
                }
            },
            value = medication.dosageQuantity
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Route
        SubtitleSection(title = stringResource(Strings.route), value = medication.route)
        Spacer(modifier = Modifier.height(16.dp))

        // Site
        SubtitleSection(title = stringResource(Strings.site), value = medication.siteDetails)
        Spacer(modifier = Modifier.height(16.dp))

        // Frequency
        SubtitleSection(title = stringResource(Strings.frequency), value = medication.frequency)
        Spacer(modifier = Modifier.height(16.dp))

        // Reasons
        if (medication.prnReasonUiData.value != "-"){
            // This row and its spacer appear only when the reason is not the "-" placeholder.
            // Skipping both together keeps the gaps between the other rows at 16 dp.
            SubtitleSection(title = stringResource(Strings.prn_reason), value = medication.prnReasonUiData.value)
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Purpose
        SubtitleSection(title = stringResource(Strings.purpose), value = medication.purpose)
        Spacer(modifier = Modifier.height(16.dp))

        // Administration type
        SubtitleSection(
            title = stringResource(Strings.administration_type),
            value = medication.administrationType
        )
        Spacer(modifier = Modifier.height(16.dp))

        // High alert
        SubtitleSection(
            title = stringResource(Strings.high_alert),
            value = if (medication.isHighAlert) stringResource(Strings.yes) else stringResource(
                Strings.no
            )
        )
        // Like the high-alert flag above, the narcotic flag below turns true or false into the
        // localized yes or no string.
        Spacer(modifier = Modifier.height(16.dp))

        // Narcotic
        SubtitleSection(
            title = stringResource(Strings.narcotic),
            value = if (medication.isNarcotic) stringResource(Strings.yes) else stringResource(
                Strings.no
            )
        )
        // The website value is a link only when it is not "-". Tapping it sends
        // NavigateToHyperLink with the same string that is shown.
        Spacer(modifier = Modifier.height(16.dp))

        // Website
        SubtitleSection(title = stringResource(Strings.website),
            value = medication.website,
            clickable = medication.website != "-",
            onClick = {
                onEvent(MedicationAdminNav.Effect.NavigateToHyperLink(medication.website))
            })
    }
}


/**
 * Same layout as the medication section: a heading, an 8 dp gap, then indented title-and-value
 * rows, all placed into the caller's column.
 */
@Composable
fun TimingSection(
    medication: MedicationUiData,
    onBulkRecordEvent: (BulkRecordEvent) -> Unit = {},
    onEvent: (MedicationAdminNav) -> Unit = {},
) {
    sectionTitle {
        Text(text = stringResource(Strings.start_date))
    }
    Spacer(modifier = Modifier.height(8.dp))
    Column(modifier = Modifier.padding(horizontal = 12.dp)) {
        // Startdate
        SubtitleSection(
            title = stringResource(Strings.start_date),
            value = medication.startDatetime
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Enddate
        SubtitleSection(
            title = stringResource(Strings.end_date),
            value = medication.endDatetime
        )
        // The list of administration times is joined into one display string by formatTimeList
        // before it reaches the row.
        Spacer(modifier = Modifier.height(16.dp))

        // Administration times
        SubtitleSection(
            title = stringResource(Strings.administration_times),
            value = medication.administrationTimes.formatTimeList()
        )
        // Unlike the medication section, this one ends with a 16 dp spacer, which leaves a gap
        // below the last row.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Draws one label above its value with an 8 dp gap between them. The title is either plain text or
 * an AnnotatedString with mixed styles, and the value is either plain text or a link.
 */
@Composable
fun SubtitleSection(
    title: String = "",
    annotatedTitle: AnnotatedString? = null,
    value: String,
    clickable: Boolean = false,
    onClick: () -> Unit = {},
) {
    // A non-null annotatedTitle takes precedence, and title is then ignored. Callers that pass
    // neither get an empty title line, since title defaults to "".
    if (annotatedTitle != null) {
        Text(
            text = annotatedTitle,
            color = AppColors.textColor(),
            style = MaterialTheme.typography.body1,
        )
    } else {
        Text(
            text = title,
            color = AppColors.textColor(),
            style = MaterialTheme.typography.body1,
        )
    }

    Spacer(modifier = Modifier.height(8.dp))

    // The clickable flag only chooses link styling from textPrimaryLink. The onClick passed in is
    // the same in both branches.
    if (clickable) {
        textPrimaryLink(
            modifier = Modifier.clickable(onClick = onClick),
            text = value
        )
    } else {
        // Plain values use body2, one step below the body1 titles, and the theme's text colour.
        Text(
            text = value,
            modifier = Modifier.clickable(onClick = onClick),
            color = AppColors.textColor(),
            style = MaterialTheme.typography.body2,
        )
    }
}
