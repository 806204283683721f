/*
 * Renders the visit tab from VisitDetailUiState. It switches on the visit's AsyncResult and shows
 * an error, a loading indicator, or a scrolling column of details. Flags in the state decide which
 * rows and navigation cards appear. Each card sends a ClockInOutAction through onEvent instead of
 * navigating itself, so the caller owns navigation.
 */
package visitdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.Strings
import app.session.ClockInOutAction
import app.tabs.ActivityTab
import app.visit.VisitRoute
import app.visit2.showError
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.core.util.DateUtil
import com.draderen.core_ui.components.base.CircularLoadingIndicator
import com.draderen.core_ui.components.base.buttonCard
import result.AsyncResult
import ui.lists.SimpleListItem
import ui.theme.AppColors

/**
 * The visit tab of the visit details: the visit's client, address, times and, as the state
 * allows, phone, tags and risk flag, then the pages that open from it (care provider notes, visit
 * notes, premiums, contacts).
 */
@Composable
fun VisitDetailTabScreen(
    modifier: Modifier = Modifier,
    onEvent: (ClockInOutAction) -> Unit,
    uiState: VisitDetailUiState,
) {
    // Binding visitState in the when lets each branch use its smart-cast subtype, such as
    // exception or data.
    when (val visitState: AsyncResult<ACVisit?> = uiState.visitState) {
        is AsyncResult.ErrorResult -> showError(visitState.exception)

        is AsyncResult.LoadingResult -> CircularLoadingIndicator(text = stringResource(Strings.loading))

        is AsyncResult.SuccessResult -> {
            // A success may carry a null visit; the detail rows are then skipped, but the risk row
            // and the navigation cards can still show.
            val visit: ACVisit? = visitState.data
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(AppColors.background())
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                if (visit != null) {
                    SimpleListItem(title = stringResource(R.string.client_name), description = visit.clientName)
                    SimpleListItem(title = stringResource(R.string.address), description = visit.address)
                    // A missing start or end date passes null as the description instead of being
                    // formatted.
                    SimpleListItem(
                        title = stringResource(R.string.start_time),
                        description = visit.startDate?.let { DateUtil.formatIsoDate(it) }
                    )
                    SimpleListItem(
                        title = stringResource(R.string.end_time),
                        description = visit.endDate?.let { DateUtil.formatIsoDate(it) }
                    )
                    // The phone row shares the showContacts flag with the contacts card below, so
                    // both appear or neither does.
                    if (uiState.showContacts) {
                        SimpleListItem(title = stringResource(R.string.phone), description = visit.clientPhoneNumber)
                    }
                    if (uiState.showVisitTags) {
                        // joinToString uses its default comma-and-space separator; a null tag list
                        // gives a null description.
                        SimpleListItem(title = stringResource(R.string.tags), description = visit.visitTags?.joinToString())
                    }
                }
                // The risk row shows a fixed default title instead of listing risks, and it
                // depends only on isHighRisk, not on the visit.
                if (uiState.isHighRisk) {
                    SimpleListItem(title = stringResource(R.string.title_risks), description = stringResource(Strings.defaultRiskTitle))
                }
                // Care provider notes are reached as a VisitRoute through NavigateToRoute, while
                // the other cards name an ActivityTab through NavigateTo.
                if (uiState.permissionsState.canViewEditCareProviderNotes) {
                    // Each card is preceded by its own 16 dp spacer, so a hidden card leaves no
                    // gap.
                    Spacer(modifier = Modifier.height(16.dp))
                    buttonCard(
                        onClick = { onEvent(ClockInOutAction.NavigateToRoute(VisitRoute.CareProviderNotesRoute)) },
                        title = stringResource(Strings.care_provider_notes)
                    )
                }
                if (uiState.showVisitNotes) {
                    Spacer(modifier = Modifier.height(16.dp))
                    buttonCard(
                        onClick = { onEvent(ClockInOutAction.NavigateTo(ActivityTab.VISIT_NOTES)) },
                        title = stringResource(R.string.note)
                    )
                }
                if (uiState.showPremiums) {
                    Spacer(modifier = Modifier.height(16.dp))
                    buttonCard(
                        onClick = { onEvent(ClockInOutAction.NavigateTo(ActivityTab.PREMIUMS)) },
                        title = stringResource(R.string.premium)
                    )
                }
                if (uiState.showContacts) {
                    Spacer(modifier = Modifier.height(16.dp))
                    buttonCard(
                        onClick = { onEvent(ClockInOutAction.NavigateTo(ActivityTab.EMERGENCY_CONTACTS)) },
                        title = stringResource(R.string.referral_personal_contacts)
                    )
                }
            }
        }
    }
}
