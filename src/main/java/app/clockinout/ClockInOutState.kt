/*
 * Events from the clock-in/out flow: go on with an optional note, distance, nearness flag and
 * location, change the note text, or cancel.
 */
package app.clockinout

import android.location.Location
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitNote

sealed class ClockInOutState {
	data class ContinueClockInOut(
		val visitNote: ACVisitNote? = null,
		val distance: Float?,
		val isNear: Boolean,
		val userLocation: Location? = null
	) : ClockInOutState()

	data class DescriptionChange(val text: String) : ClockInOutState()
	data object CancelClockInOut : ClockInOutState()
}
