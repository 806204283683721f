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
 * clock in / out button (success style) with the clock in / out row below.
 */
@Composable
fun PreciseLocationOnInProximity(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onConfirmAndContinueClick: () -> Unit,
    addresses: List<AddressPoint> = emptyList(),
    location: Location? = null,
    onDismiss: () -> Unit
) {
    // Shares the clock-in label and success style with the out-of-proximity variant, but uses a
    // fixed in-proximity scale label, icon and success tint.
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
        searchInputLabel = stringResource(id = Strings.precise_location_in_proximity_message),
        distanceScaleLabel = stringResource(Strings.in_proximity_scale_label),
        distanceScaleIcon = DrawableResIds.ic_in_proximity,
        distanceScaleIconTint = successColor(),
        onDismiss = onDismiss
    ) {
        // Leaves 32dp between the dialog content and the clock in / out row.
        Spacer(modifier = Modifier.height(32.dp))
        // isEnabled is passed only to this row; the dialog's own confirm button does not receive
        // it.
        ClockInOutButtonRow(
            modifier = Modifier.fillMaxWidth(),
            isEnabled = isEnabled,
            onConfirmAndContinueClick = onConfirmAndContinueClick
        )
    }
}
