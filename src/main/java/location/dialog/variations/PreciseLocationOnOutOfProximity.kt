package location.dialog.variations

import android.location.Location
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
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
 * clock in button (success style); the distance scale shows the formatted distance.
 */
@Composable
fun PreciseLocationOnOutOfProximity(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    distance: Float? = null,
    addresses: List<AddressPoint> = emptyList(),
    location: Location? = null,
    onConfirmAndContinueClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Unlike the other variants, the scale label comes from distance rather than a fixed string.
    // Distance defaults to null and is passed to formatDistance unchanged. The icon uses the
    // neutral tint here, not the success tint.
    LocationDialogScreen(
        modifier = modifier,
        location = location,
        addresses = addresses,
        showGmsLogo = true,
        confirmButtonStyle = ButtonStyle.SUCCESS_DEFAULT,
        confirmButtonLabel = stringResource(id = Strings.clockInBtn),
        confirmButtonIcon = DrawableResIds.ic_clock_in,
        confirmButtonIconSize = 16.dp,
        cancelButtonLabel = stringResource(id = Strings.cancelButton),
        searchInputLabel = stringResource(id = Strings.precise_location_out_of_proximity_message),
        distanceScaleLabel = formatDistance(distance),
        distanceScaleIcon = DrawableResIds.ic_out_of_proximity,
        distanceScaleIconTint = neutralColor(),
        onDismiss = onDismiss
    ) {

        // This row is placed with no spacer above it, and isEnabled gates only this row.
        ConfirmAndContinueButtonRow(
            modifier = Modifier.fillMaxWidth(),
            isEnabled = isEnabled,
            onConfirmAndContinueClick = onConfirmAndContinueClick
        )
    }
}
