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
 * Precise location off but in proximity: the map with the address points and the coarse location,
 * and the clock in / out button, which continues. Closing goes back.
 */
@Composable
fun PreciseLocationOffInProximity(
  modifier: Modifier = Modifier,
  isClockedIn: Boolean,
  addressPoints: List<AddressPoint> = emptyList(),
  currentLocation: Location? = null,
  onContinueAnyway: () -> Unit,
  onGoBack: () -> Unit,
) {
  // Unlike the no-permission variant, this one is marked as a warning. It uses the danger tag
  // style and the warning-tinted precise-location icon. The footer adds a fixed 32dp gap before
  // the button row.
  LocationDialogScreen(
    modifier = modifier,
    location = currentLocation,
    addressPoints = addressPoints,
    showMap = true,
    tagStyle = ButtonStyle.DANGER_DEFAULT,
    tagText = stringResource(Strings.in_proximity_scale_label),
    toolbarText = stringResource(if (isClockedIn) Strings.clockOut else Strings.clockIn),
    primaryTitle = stringResource(Strings.precise_location_off_title),
    primaryBody = stringResource(Strings.location_dialog_message),
    titleIcon = DrawableResIds.precise_location_enabled_icon,
    iconTint = WarningIconTint,
    onDismiss = onGoBack,
    buttonContent = {
      Spacer(Modifier.height(32.dp))

      ClockInOutButtonRow(
        modifier =
          Modifier
            .fillMaxWidth(),
        isClockedIn = isClockedIn,
        onClockInOutClick = onContinueAnyway,
      )
    },
  )
}
