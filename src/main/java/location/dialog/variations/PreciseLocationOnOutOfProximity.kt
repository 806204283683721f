package location.dialog.variations

import android.location.Location
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.map.AddressPoint
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.visit2.formatDistance
import com.draderen.core_ui.components.base.ButtonStyle
import ui.location_dialog.ConfirmAndContinueButtonRow
import ui.location_dialog.LocationDialogScreen
import ui.theme.neutralColor

/**
 * Precise location on + out of proximity:
 * the map whose tag shows the formatted distance, and the confirm-and-continue button.
 */
@Composable
fun PreciseLocationOnOutOfProximity(
    modifier: Modifier = Modifier,
    isClockedIn: Boolean,
    currentDistance: Float? = null,
    addressPoints: List<AddressPoint> = emptyList(),
    currentLocation: Location? = null,
    onGetLocation: () -> Unit,
    onGoBack: () -> Unit
) {
    // Unlike the other variants, the tag label comes from the distance rather than a fixed string.
    // Distance defaults to null and is passed to formatDistance unchanged. The icon uses the
    // neutral tint here, not the success tint.
    LocationDialogScreen(
        modifier = modifier,
        location = currentLocation,
        addressPoints = addressPoints,
        showMap = true,
        tagStyle = ButtonStyle.DANGER_DEFAULT,
        tagText = formatDistance(currentDistance),
        tagIcon = DrawableResIds.ic_out_of_proximity,
        toolbarText = stringResource(if (isClockedIn) Strings.clockOut else Strings.clockIn),
        primaryTitle = stringResource(Strings.out_of_proximity_scale_label),
        primaryBody = stringResource(Strings.precise_location_out_of_proximity_message),
        titleIcon = DrawableResIds.ic_out_of_proximity,
        iconTint = neutralColor(),
        onDismiss = onGoBack
    ) {

        // This row is placed with no spacer above it.
        ConfirmAndContinueButtonRow(
            modifier = Modifier.fillMaxWidth(),
            isClockedIn = isClockedIn,
            onConfirmClockInOutClick = onGetLocation
        )
    }
}
