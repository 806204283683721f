/*
 * Shows the location dialog with the map hidden, for the case where location permission is
 * missing. It only passes its arguments to LocationDialogScreen. The footer stacks the settings
 * row, a gap of twice spacing, and the confirm-and-continue row, whose click calls
 * onContinueAnyway.
 */
package location.dialog.variations

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import ui.location_dialog.ConfirmAndContinueLabelRow
import ui.location_dialog.GotoSettingsRow
import ui.location_dialog.LocationDialogScreen

/**
 * No location permission: no map, the go-to-settings button, then the confirm-and-continue label
 * that goes on without a location. Closing goes back.
 */
@Composable
fun NoPermissionGranted(
  modifier: Modifier = Modifier,
  spacing: Dp = 16.dp,
  isClockedIn: Boolean,
  onContinueAnyway: () -> Unit,
  onGoBack: () -> Unit,
) {
  // isClockedIn picks the toolbar text, clockOut when true and clockIn when false, and is also
  // passed to the confirm row. The no_permission_title string fills both the tag and the primary
  // title. Dismissing calls onGoBack. With the default 16dp spacing, the two spacers leave 32dp
  // between the rows.
  LocationDialogScreen(
    modifier = modifier,
    showMap = false,
    tagText = stringResource(Strings.no_permission_title),
    toolbarText = stringResource(if (isClockedIn) Strings.clockOut else Strings.clockIn),
    primaryTitle = stringResource(Strings.no_permission_title),
    primaryBody = stringResource(Strings.location_dialog_message),
    titleIcon = DrawableResIds.location_dialog_icon,
    onDismiss = onGoBack,
    buttonContent = {
      GotoSettingsRow(modifier = Modifier.fillMaxWidth())
      Spacer(Modifier.height(spacing))
      Spacer(Modifier.height(spacing))
      ConfirmAndContinueLabelRow(
        modifier =
          Modifier
            .fillMaxWidth(),
        isClockedIn = isClockedIn,
        onConfirmAndContinueClick = onContinueAnyway,
      )
    },
  )
}
