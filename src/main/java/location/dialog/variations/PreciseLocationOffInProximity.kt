package location.dialog.variations

import android.location.Location
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.ButtonStyle
import app.map.AddressPoint
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import ui.theme.WarningIconTint
import ui.location_dialog.ClockInOutButtonRow
import ui.location_dialog.LocationDialogScreen
import kotlin.collections.emptyList

/**
 * The addressPoints and location parameters default to an empty list and null, and are passed as
 * given to LocationDialogScreen. The enabled flag gates only the clock-in/out button.
 */
@Composable
fun PreciseLocationOffInProximity(
  modifier: Modifier = Modifier,
  enabled: Boolean,
  addressPoints: List<AddressPoint> = emptyList(),
  location: Location? = null,
  onConfirmClockInOutClick: () -> Unit,
  onDismiss: () -> Unit,
) {
  // Unlike the no-permission variant, this one is marked as a warning. It uses the danger button
  // style and the warning-tinted precise-location icon. The footer adds a fixed 32dp gap before
  // the button row.
  LocationDialogScreen(
    modifier = modifier,
    isWarning = true,
    buttonStyle = ButtonStyle.DANGER_DEFAULT,
    title = stringResource(Strings.precise_location_off_title),
    image = DrawableResIds.location_dialog_icon,
    addressPoints = addressPoints,
    location = location,
    message = stringResource(Strings.location_dialog_message),
    messageSpacing = 16.dp,
    primaryButtonMessage = stringResource(Strings.precise_location_off_primary_button),
    secondaryButtonMessage = stringResource(Strings.precise_location_off_secondary_button),
    enabledIconId = DrawableResIds.precise_location_enabled_icon,
    enabledIconTint = WarningIconTint,
    onDismiss = onDismiss,
    footer = {
      Spacer(Modifier.height(32.dp))

      ClockInOutButtonRow(
        modifier =
          Modifier
            .fillMaxWidth(),
        onConfirmClockInOutClick = onConfirmClockInOutClick,
        enabled = enabled,
      )
    },
  )
}
