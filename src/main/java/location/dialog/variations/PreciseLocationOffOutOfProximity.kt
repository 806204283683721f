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
 * instruction rows; go-to-settings button (danger style).
 */
@Composable
fun PreciseLocationOffOutOfProximity(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    addresses: List<AddressPoint> = listOf(),
    location: Location? = null,
    onConfirmAndContinueClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // The confirm button here opens settings instead of clocking in, so it uses the danger style
    // and settings icon, and continuing is handled by the row below. No distance icon or tint is
    // passed, so the scale shows only its label.
    LocationDialogScreen(
        modifier = modifier,
        location = location,
        addresses = addresses,
        showGmsLogo = true,
        confirmButtonStyle = ButtonStyle.DANGER_DEFAULT,
        confirmButtonLabel = stringResource(id = Strings.gotoSettingsButton),
        confirmButtonIcon = DrawableResIds.ic_goto_settings,
        confirmButtonIconSize = 16.dp,
        cancelButtonLabel = stringResource(id = Strings.cancelButton),
        searchInputLabel = stringResource(id = Strings.enter_address_or_pick_from_the_list),
        distanceScaleLabel = stringResource(Strings.out_of_proximity_scale_label),
        onDismiss = onDismiss
    ) {
        // Rows stack in call order: learn more, the settings instructions, then confirm and
        // continue.
        LearnMoreRow(
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(32.dp))
        Spacer(modifier = Modifier.height(32.dp))

        GotoSettingsRow(
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(32.dp))
        // isEnabled reaches only this row; the dialog's settings button is not gated by it.
        ConfirmAndContinueLabelRow(
            modifier = Modifier.fillMaxWidth(),
            isEnabled = isEnabled,
            onConfirmAndContinueClick = onConfirmAndContinueClick
        )
    }
}
