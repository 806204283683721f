/*
 * Renders the first page of the visit hub from VisitHubUiState, WorkSessionUiState and the
 * ClientSession. It waits on combinedState and draws content only in its EmptyState. There it
 * takes the visit, the virtual visit and the risks from their own AsyncResults where those
 * succeeded. Virtual visit types get the virtual clock view and other types the plain clock view,
 * and both report through onEvent. A column of hub cards follows, each turned into a
 * NavigateToRoute action by hubCard.
 */
package visitdetail

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.Strings
import app.session.ClientSession
import app.session.ClockInOutAction
import app.session.VisitHubType
import app.tabs.ActivityTab
import app.visit.VisitRoute
import app.visit2.showError
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.util.DateUtil
import com.draderen.core_ui.components.base.CircularLoadingIndicator
import com.draderen.core_ui.components.base.buttonCard
import result.AsyncResult
import ui.lists.SimpleListItem
import ui.theme.AppColors
import java.util.Date

/**
 * The first page of the visit hub: the client and visit, the clock in/out control for the work
 * session (the virtual one for virtual visits), then the pages of the hub.
 */
@Composable
fun visitHubRoute(
    visitHubState: VisitHubUiState,
    workSessionUiState: WorkSessionUiState,
    clientSessionState: ClientSession,
    onEvent: (ClockInOutAction) -> Unit,
) {
    when (val loadState = visitHubState.combinedState) {
        is VisitLoadState.LoadError -> showError(loadState.exception)

        VisitLoadState.LoadingState -> CircularLoadingIndicator(text = stringResource(Strings.loading))

        VisitLoadState.EmptyState -> {
            // Falls back to the session's visit when the visit load has not succeeded, so the
            // times can still show from session data.
            val visit = (visitHubState.visitState as? AsyncResult.SuccessResult)?.data ?: clientSessionState.visit
            val virtualVisit = (visitHubState.virtualVisitState as? AsyncResult.SuccessResult)?.data
            // Risks that did not load give an empty list, and null entries are dropped before they
            // go into the bundle below.
            val risks = (visitHubState.risksState as? AsyncResult.SuccessResult)?.data?.filterNotNull().orEmpty()
            // One timestamp per composition, used for both the started and the finished checks so
            // that they agree.
            val now = Date()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.background())
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SimpleListItem(title = stringResource(R.string.client_name), description = clientSessionState.fullName)
                if (visit != null) {
                    SimpleListItem(
                        title = stringResource(R.string.start_time),
                        description = visit.startDate?.let { DateUtil.formatIsoDate(it) }
                    )
                    SimpleListItem(
                        title = stringResource(R.string.end_time),
                        description = visit.endDate?.let { DateUtil.formatIsoDate(it) }
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Both virtual types share the virtual view; every other type gets the standard
                // view.
                if (visitHubState.visitType == VisitHubType.VIRTUAL || visitHubState.visitType == VisitHubType.FACILITY_CLIENT_VIRTUAL) {
                    // Clock in and clock out send the same action with showAssessment false. The
                    // invite actions send the visit id, which is null when there is no visit, and
                    // inviteSent is true whenever the virtual visit loaded.
                    VirtualVisitClockInOutView(
                        modifier = Modifier,
                        onClockInClick = { onEvent(ClockInOutAction.ClockInOut(showAssessment = false)) },
                        onClockOutClick = { onEvent(ClockInOutAction.ClockInOut(showAssessment = false)) },
                        onSendInviteClick = { onEvent(ClockInOutAction.SendInvite(visit?.id)) },
                        onResendInviteClick = { onEvent(ClockInOutAction.ResendInvite(visit?.id)) },
                        onManageOpenVisitsClick = { onEvent(ClockInOutAction.NavigateTo(ActivityTab.OPEN_WORK_SESSIONS)) },
                        onJoinClick = { onEvent(ClockInOutAction.JoinVirtualVisit(virtualVisit)) },
                        workSessionUiState = workSessionUiState,
                        inviteSent = virtualVisit != null,
                    )
                } else {
                    // isStarted and isFinished compare the visit's dates with now; a missing visit
                    // or date counts as neither started nor finished.
                    VisitClockInOutView(
                        onClick = {
                            if (workSessionUiState.state is ClockState.ClockedOut && !workSessionUiState.clockInAllowed) {
                                // For example, a ClockedOut state with clockInAllowed false lands
                                // here, so the button opens the open work sessions instead of
                                // attempting a clock in.
                                onEvent(ClockInOutAction.NavigateTo(ActivityTab.OPEN_WORK_SESSIONS))
                            } else {
                                onEvent(ClockInOutAction.ClockInOut(showAssessment = false))
                            }
                        },
                        workSessionState = workSessionUiState.state,
                        canClockIn = workSessionUiState.clockInAllowed,
                        isCancelled = clientSessionState.isVisitCancelled(),
                        isStarted = visit?.startDate?.before(now) ?: false,
                        isFinished = visit?.endDate?.before(now) ?: false,
                    )
                }
                hubCard(VisitRoute.ClientCareRoute, null, onEvent)
                // The visit detail card carries the loaded risks in a Bundle under
                // extra_client_risks, copied into an ArrayList for the serializer.
                hubCard(
                    VisitRoute.VisitDetailRoute,
                    SerializableBundleSerializer.putListWithKey(ArrayList<ACRisk>(risks), Bundle(), "extra_client_risks"),
                    onEvent
                )
                hubCard(VisitRoute.FormsHubRoute, null, onEvent)
                hubCard(VisitRoute.MedicalHistoryRoute, null, onEvent)
                hubCard(VisitRoute.CareProviderNotesRoute, null, onEvent)
                // The funding card shows only when isFunded is true; a null visit or a null flag
                // hides it.
                if (visit?.isFunded == true) {
                    hubCard(VisitRoute.FundingRoute, null, onEvent)
                }
            }
        }
    }
}

/**
 * Each card adds its own 16 dp spacer and takes its title from the route's index, used as a string
 * resource.
 */
@Composable
private fun hubCard(route: VisitRoute, args: Bundle?, onEvent: (ClockInOutAction) -> Unit) {
    Spacer(modifier = Modifier.height(16.dp))
    buttonCard(
        modifier = Modifier.fillMaxWidth(),
        onClick = { onEvent(ClockInOutAction.NavigateToRoute(route, args)) },
        title = stringResource(route.index)
    )
}
