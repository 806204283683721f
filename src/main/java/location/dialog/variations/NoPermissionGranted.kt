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
import ui.location_dialog.ConfirmAndContinueButtonRow
import ui.location_dialog.ConfirmAndContinueLabelRow
import ui.location_dialog.GotoSettingsRow
import ui.location_dialog.LocationDialogScreen

/**
 * Only the footer uses spacing, and messageSpacing stays at 16dp whatever is passed. The enabled
 * flag gates only the confirm-and-continue button.
 */
@Composable
fun NoPermissionGranted(modifier: Modifier = Modifier, spacing: Dp = 16.dp, enabled: Boolean, onConfirmAndContinueClick: () -> Unit, onDismiss: () -> Unit) {
  // The two stacked spacers give twice the spacing, which is 32dp at the default. That matches the
  // fixed 32dp gap before the button row.
  LocationDialogScreen(
    modifier = modifier,
    isWarning = false,
    title = stringResource(Strings.no_permission_title),
    image = DrawableResIds.location_dialog_icon,
    message = stringResource(Strings.location_dialog_message),
    messageSpacing = 16.dp,
    primaryButtonMessage = stringResource(Strings.no_permission_primary_button),
    secondaryButtonMessage = stringResource(Strings.no_permission_secondary_button),
    onDismiss = onDismiss,
    footer = {
      GotoSettingsRow(modifier = Modifier.fillMaxWidth())
      Spacer(Modifier.height(spacing))
      Spacer(Modifier.height(spacing))
      ConfirmAndContinueLabelRow(
        modifier =
          Modifier
            .fillMaxWidth(),
      )
      Spacer(Modifier.height(32.dp))
      ConfirmAndContinueButtonRow(
        modifier =
          Modifier
            .fillMaxWidth(),
        onConfirmAndContinueClick = onConfirmAndContinueClick,
        enabled = enabled,
      )
    },
  )
}
