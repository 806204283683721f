/*
 * Renders the one confirm button of the clock-in/out dialog, choosing its label, colour and icon
 * from ClockInOutDialogState. When isReadyToClockIn is false, the button uses the grey style with
 * no icon but still calls onConfirmClockInOutClick. When it is true, the button is red with
 * x_circle if the worker is clocked in, and green with check_circle if not.
 */
package app.clockinout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import com.draderen.core_ui.components.base.buttonProgressLeft
import ui.theme.CustomButtons

@Composable
fun ClockInOutButtonRow(
	modifier: Modifier = Modifier,
	state: ClockInOutDialogState,
	onConfirmClockInOutClick: () -> Unit
) {
	// When ready, only isClockedIn picks the label. When not ready, showNote and isClockedIn pick
	// one of four labels, e.g. showNote=true and isClockedIn=false give clock_in_with_note.
	val label = if (state.isReadyToClockIn) {
		if (state.isClockedIn) Strings.clock_out else Strings.clock_in
	} else {
		if (state.showNote && state.isClockedIn) {
			Strings.clock_out_with_note
		} else if (state.showNote && !state.isClockedIn) {
			Strings.clock_in_with_note
		} else if (!state.showNote && state.isClockedIn) {
			Strings.clock_out_not_ready
		} else {
			Strings.clock_in_not_ready
		}
	}

	Row(
		modifier = modifier.fillMaxWidth(),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically
	) {
		// Not ready yet: the button uses the inactive style but stays clickable.
		if (!state.isReadyToClockIn) {
			buttonProgressLeft(
				modifier = modifier,
				onClick = onConfirmClockInOutClick,
				style = CustomButtons.localCustomButton.current.grey,
				text = stringResource(label),
				isLoading = false,
				isEnabled = true
			)
			// Row is inline, so this return leaves the whole composable and the coloured button
			// below is not emitted.
			return
		}
		// Enabled button
		buttonProgressLeft(
			modifier = modifier,
			onClick = onConfirmClockInOutClick,
			style = if (state.isClockedIn) CustomButtons.localCustomButton.current.red else CustomButtons.localCustomButton.current.green,
			text = stringResource(label),
			isLoading = false,
			isEnabled = true,
			icon = if (state.isClockedIn) DrawableResIds.x_circle else DrawableResIds.check_circle
		)
	}
}
