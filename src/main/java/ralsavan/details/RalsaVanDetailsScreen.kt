/*
 * Renders the details of one completed medication administration. The outer composable switches on
 * the load state. Loaded data goes to the content layout, Idle shows a centred spinner, and Error
 * is passed to showError. The content layout builds an optional update callback and then chooses
 * the PRN or the planned layout. Both layouts stack the same name, status, administered-by,
 * dosage, site and comment sections. They differ only in the PRN header and reason versus the
 * planned date/time. The administered-by state arrives separately from the main state, so that one
 * section can still be loading or failed while the rest is shown.
 */
package ralsavan.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.administration.mode.MedicationAdminNav
import app.dates.formatDayMonthYearTime
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.visit2.showError
import velnenex.state.AdminDetailState
import medication.administration.MedicationNameSection
import medication.administration.card.RalsaVanStatusCard
import medication.administration.component.RalsaVanTextIcon
import medication.administration.component.MedicationErrorSection
import medication.administration.component.MedicationTextSection
import medication.ui.CompletedAdminUiData
import ui.theme.AppColors

/**
 * The caller's modifier reaches only the content column, not the outer Box, so it has no effect
 * while the screen is Idle or in Error.
 */
@Composable
fun RalsaVanDetailsScreen(
    modifier: Modifier = Modifier,
    uiState: AdminDetailState,
    administeredByUiState: RalsaVanDetailsState,
    onEvent: (MedicationAdminNav) -> Unit
) {
    // The Box fills the screen and paints the screen background in every state, so the spinner and
    // error handling sit on top of it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.screenBgColor()),
        contentAlignment = Alignment.TopStart
    ) {
        when (uiState) {
            is AdminDetailState.Loaded -> {
                RalsaVanDetailsContent(
                    modifier = modifier,
                    completedAdminUiData = uiState.adminUiData,
                    administeredByUiState = administeredByUiState,
                    onEvent = onEvent
                )
            }
            is AdminDetailState.Idle -> {
                // Idle is treated as loading; align centres the spinner in the Box, overriding the
                // TopStart content alignment.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColors.progressIndicatorColor()
                )
            }
            is AdminDetailState.Error -> {
                // Nothing is drawn in the Box for this state beyond what showError itself does
                // with the error.
                showError(uiState.error)
            }
        }
    }
}

/**
 * Takes already loaded data, so it can be composed without going through the state switch above.
 */
@Composable
fun RalsaVanDetailsContent(
    modifier: Modifier = Modifier,
    completedAdminUiData: CompletedAdminUiData,
    administeredByUiState: RalsaVanDetailsState,
    onEvent: (MedicationAdminNav) -> Unit
) {
    // The lambda exists only when canUpdate is true; otherwise both layouts pass null to the
    // status card. When it fires, it sends a navigation event built from the same data and tagged
    // with from = "event_details".
    val onClick = if (completedAdminUiData.canUpdate) {
        {
            onEvent(
                MedicationAdminNav.forCompletedAdmin(completedAdminUiData, from = "event_details")
            )
        }
    } else null

    // verticalScroll comes before background and padding, so the content background and the 12dp
    // padding belong to the scrolled content. spacedBy puts 16dp between every pair of children.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(AppColors.contentBgColor())
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // isPRN alone picks the layout; the other fields are read by whichever layout is chosen.
        if (completedAdminUiData.isPRN) {
            PRNEventDetails(
                statusUiData = completedAdminUiData,
                administeredByUiState = administeredByUiState,
                onClick = onClick
            )
        } else {
            PlannedEventDetails(
                statusUiData = completedAdminUiData,
                administeredByUiState = administeredByUiState,
                onClick = onClick
            )
        }
    }
}

/**
 * The PRN layout shows a header and the PRN reason where the planned layout shows the planned
 * date/time.
 */
@Composable
private fun PRNEventDetails(
    statusUiData: CompletedAdminUiData,
    administeredByUiState: RalsaVanDetailsState,
    onClick: (() -> Unit)? = null
) {
    // prn header
    PRNHeader()
    // medication name
    MedicationNameSection(statusUiData.title.value)
    // spacer
    Spacer(modifier = Modifier)
    // event status
    RalsaVanStatusCard(statusUiData, onClick = onClick, headerText = stringResource(Strings.evtStatus))
    // reason
    PRNReason(statusUiData.prnReason)
    // administered by
    AdministeredBySection(administeredByUiState)
    // dosage quantity administered
    DosageQuantityAdministeredSection(statusUiData.dosageQuantityAdministered)
    // administration site
    AdministrationSiteDetails(statusUiData.sites)
    // comment
    CommentSection(statusUiData.comment)

}

@Composable
private fun PRNHeader() {
    // The label text and the reason icon are both drawn in white.
    RalsaVanTextIcon(
        stringResource(Strings.prnReasonLabel),
        iconRes = DrawableResIds.ic_reason,
        iconColor = AppColors.whiteColor(),
        textColor = AppColors.whiteColor()
    )
}

@Composable
private fun PRNReason(prnReason: String) {
    MedicationTextSection(
        title = stringResource(Strings.reasonLabel),
        text = prnReason
    )
}

@Composable
private fun PlannedEventDetails(
    statusUiData: CompletedAdminUiData,
    administeredByUiState: RalsaVanDetailsState,
    onClick: (() -> Unit)? = null
) {
    // medication name
    MedicationNameSection(statusUiData.title.value)
    // The Spacer has zero size, but spacedBy still adds 16dp on each side of it. The gap between
    // the name and the status card is therefore 32dp instead of 16dp, in both layouts.
    Spacer(modifier = Modifier)
    // event status
    RalsaVanStatusCard(statusUiData, onClick = onClick, headerText = stringResource(Strings.evtStatus))
    // planned date/time
    PlannedDateTimeSection(statusUiData.plannedDateTime.formatDayMonthYearTime())
    // administered by
    AdministeredBySection(administeredByUiState)
    // dosage quantity administered
    DosageQuantityAdministeredSection(statusUiData.dosageQuantityAdministered)
    // administration site
    AdministrationSiteDetails(statusUiData.sites)
    // comment
    CommentSection(statusUiData.comment)
}

/**
 * Receives the planned date/time, already formatted by formatDayMonthYearTime in
 * PlannedEventDetails.
 */
@Composable
private fun PlannedDateTimeSection(administeredAt: String){
    MedicationTextSection(
        title = stringResource(Strings.plannedDateTimeLabel),
        text = administeredAt
    )
}

@Composable
private fun AdministeredBySection(administeredByUiState: RalsaVanDetailsState){
    // Error is matched by equality, and only Loaded supplies a name; any other state passes null
    // text, with Loading also showing the shimmer.
    if (administeredByUiState == RalsaVanDetailsState.Error) {
        MedicationErrorSection(
            title = stringResource(Strings.administeredByName),
            message = stringResource(Strings.administeredByError)
        )
    } else {
        // For example, Loaded with name "A" shows "A" without shimmer, while Loading shows the
        // title with null text and the shimmer.
        MedicationTextSection(
            title = stringResource(Strings.administeredByName),
            text = (administeredByUiState as? RalsaVanDetailsState.Loaded)?.name,
            showShimmer = administeredByUiState is RalsaVanDetailsState.Loading
        )
    }
}

@Composable
private fun DosageQuantityAdministeredSection(dosageQuantityAdministered: String){
    // The string is passed through unchanged; these sections do no formatting or empty check of
    // their own.
    MedicationTextSection(
        title = stringResource(Strings.dosageQuantityAdministered),
        text = dosageQuantityAdministered
    )
}

@Composable
private fun AdministrationSiteDetails(administrationSite: String) {
    MedicationTextSection(
        title = stringResource(Strings.administrationSite),
        text = administrationSite
    )
}
@Composable
private fun CommentSection(comment: String) {
    MedicationTextSection(
        title = stringResource(Strings.comment),
        text = comment
    )
}
