/*
 * Renders the location dialog for precise location off while out of range. LocationDialogScreen
 * receives the current location, the address points, the danger-styled out-of-proximity tag and
 * the map. Its content block stacks three full-width rows with 32 dp spacers between them: learn
 * more, go to settings, then confirm and continue. isClockedIn picks the toolbar label (clock out
 * when true, clock in when false) and is also forwarded to the last row. onGetLocation is wired
 * only to that last row, and onGoBack is the dismiss handler.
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
import ui.location_dialog.ConfirmAndContinueLabelRow
import ui.location_dialog.GotoSettingsRow
import ui.location_dialog.LearnMoreRow
import ui.location_dialog.LocationDialogScreen

/**
 * Precise location off + out of proximity:
 * instruction rows; go-to-settings button, then confirm and continue.
 */
@Composable
fun PreciseLocationOffOutOfProximity(
    modifier: Modifier = Modifier,
    isClockedIn: Boolean,
    addressPoints: List<AddressPoint> = listOf(),
    currentLocation: Location? = null,
    onGetLocation: () -> Unit,
    onGoBack: () -> Unit
) {
    // Turning precise location on happens in settings, so the settings row comes first and
    // continuing is handled by the row below it. The tag shows the out-of-range label.
    LocationDialogScreen(
        modifier = modifier,
        location = currentLocation,
        addressPoints = addressPoints,
        showMap = true,
        tagStyle = ButtonStyle.DANGER_DEFAULT,
        tagText = stringResource(Strings.out_of_proximity_scale_label),
        tagIcon = DrawableResIds.ic_out_of_proximity,
        toolbarText = stringResource(if (isClockedIn) Strings.clockOut else Strings.clockIn),
        primaryTitle = stringResource(Strings.precise_location_off_title),
        primaryBody = stringResource(Strings.precise_location_out_of_proximity_message),
        titleIcon = DrawableResIds.ic_goto_settings,
        onDismiss = onGoBack
    ) {
        // Receives only a full-width modifier; no state or callback from this screen reaches it.
        LearnMoreRow(
            modifier = Modifier.fillMaxWidth()
        )

        // The same fixed 32 dp gap separates each pair of rows in this block.
        Spacer(modifier = Modifier.height(32.dp))

        // Like the row above, it is given no callback from this screen.
        GotoSettingsRow(
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(32.dp))
        // onGetLocation is connected only here, and isClockedIn is forwarded unchanged.
        ConfirmAndContinueLabelRow(
            modifier = Modifier.fillMaxWidth(),
            isClockedIn = isClockedIn,
            onConfirmAndContinueClick = onGetLocation
        )
    }
}
