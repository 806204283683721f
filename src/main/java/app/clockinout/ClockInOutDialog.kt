package app.clockinout

import android.location.Location
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.map.AddressPoint
import com.draderen.careworkerapp.R
import attendance.ClockStatus
import com.draderen.careworkerapp.data_legacy.model.user.VisitNoteOption
import ui.theme.AppColors

/**
 * The clock in / clock out dialog of the visit hub: the user's distance to the client on a map,
 * the early or late warning of the banner status, and the visit note the config asks for. The
 * user counts as near within forceLocation metres of the client. The dialog's answer goes to
 * resultAction: ContinueClockInOut (with the note and the user's location)
 * or CancelClockInOut.
 */
@Composable
fun ClockInOutDialog(
    modifier: Modifier = Modifier,
    viewModel: ClockInOutDialogViewModel,
    currentDateTime: Long,
    updateBannerState: ClockStatus?,
    visitNoteOption: VisitNoteOption?,
    addressPoint: AddressPoint?,
    forceLocation: Long,
    resultAction: (ClockInOutState) -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on the time the dialog was opened, so each opening checks the location again.
    LaunchedEffect(currentDateTime) {
        viewModel.initState(updateBannerState, visitNoteOption)
        addressPoint?.let { point ->
            val clientLocation = Location("client").apply {
                latitude = point.point.latitude
                longitude = point.point.longitude
            }
            viewModel.observeLocationUpdates(clientLocation, forceLocation)
        }
    }

    Dialog(onDismissRequest = { resultAction(ClockInOutState.CancelClockInOut) }) {
        Column(modifier = modifier.fillMaxWidth().background(AppColors.background())) {
            DialogTitleBar(
                onDismiss = { resultAction(ClockInOutState.CancelClockInOut) },
                toolBarText = stringResource(if (state.isClockedIn) R.string.clock_out else R.string.clock_in)
            )
            MapRow(state = state.copy(mapState = state.mapState.copy(points = listOfNotNull(addressPoint))))
            if (!state.fineLocationGranted) {
                WarningRow(modifier = Modifier.padding(16.dp), text = stringResource(R.string.location_service_enable))
                GoToAppSettingsRow(modifier = Modifier.padding(8.dp))
            }
            state.earlyMinutes?.let {
                WarningRow(
                    modifier = Modifier.padding(16.dp),
                    text = stringResource(if (state.isClockedIn) R.string.clock_early_out_msg else R.string.clock_early_in_msg)
                )
            }
            state.overdueMinutes?.let {
                WarningRow(modifier = Modifier.padding(16.dp), text = stringResource(R.string.over_due_time))
            }
            if (state.showNote) {
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    value = state.noteText ?: "",
                    onValueChange = {
                        viewModel.setDescription(it)
                        resultAction(ClockInOutState.DescriptionChange(it))
                    },
                    label = { Text(stringResource(R.string.note)) },
                    isError = state.isNoteError
                )
            }
            ClockInOutButtonRow(
                modifier = Modifier.padding(16.dp),
                state = state,
                onConfirmClockInOutClick = {
                    viewModel.buildSubmitResult()?.let(resultAction)
                }
            )
        }
    }
}
