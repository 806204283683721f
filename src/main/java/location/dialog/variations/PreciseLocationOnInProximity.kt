/*
 * Renders the in-range variant of the location dialog. LocationDialogScreen gets the map, a
 * success-styled tag and the in-proximity label, which is reused as the primary title. Its content
 * block holds only the clock in / out row. The same isClockedIn value chooses the toolbar text and
 * is passed to that row, so both always agree. onConfirm fires only from that row, and onGoBack
 * handles dismissal.
 */
package location.dialog.variations

import android.location.Location
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.map.AddressPoint
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import com.draderen.core_ui.components.base.ButtonStyle
import ui.location_dialog.ClockInOutButtonRow
import ui.location_dialog.LocationDialogScreen
import ui.theme.successColor

/**
 * Precise location on + in proximity:
 * the map with the in-range tag (success style) and the clock in / out row below.
 */
@Composable
fun PreciseLocationOnInProximity(
    modifier: Modifier = Modifier,
    isClockedIn: Boolean,
    onConfirm: () -> Unit,
    addressPoints: List<AddressPoint> = emptyList(),
    currentLocation: Location? = null,
    onGoBack: () -> Unit
) {
    // Uses a fixed in-proximity tag label and icon, and the success tint on the title icon.
    LocationDialogScreen(
        modifier = modifier,
        location = currentLocation,
        addressPoints = addressPoints,
        showMap = true,
        tagStyle = ButtonStyle.SUCCESS_DEFAULT,
        tagText = stringResource(Strings.in_proximity_scale_label),
        tagIcon = DrawableResIds.ic_in_proximity,
        toolbarText = stringResource(if (isClockedIn) Strings.clockOut else Strings.clockIn),
        primaryTitle = stringResource(Strings.in_proximity_scale_label),
        primaryBody = stringResource(Strings.precise_location_in_proximity_message),
        titleIcon = DrawableResIds.ic_in_proximity,
        iconTint = successColor(),
        onDismiss = onGoBack
    ) {
        // Puts 32 dp of space before the action row, the only other child of the content block.
        Spacer(modifier = Modifier.height(32.dp))
        // Here the row's click goes straight to onConfirm; the out-of-proximity variants use a
        // get-location callback instead.
        ClockInOutButtonRow(
            modifier = Modifier.fillMaxWidth(),
            isClockedIn = isClockedIn,
            onClockInOutClick = onConfirm
        )
    }
}
