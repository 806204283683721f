/*
 * Holds a clock-in/out dialog's state as read-only fields (permissions, distance, timing offsets,
 * map and note flags, loading), so updates come from copy(), and derives one flag that gates
 * clock-in.
 */
package app.clockinout

import android.location.Location

data class ClockInOutDialogState(

    val fineLocationGranted: Boolean = false,
    val coarseLocationGranted: Boolean = false,

    val distance: Float? = null,
    val isNear: Boolean = false,

    val lastUserLocation: Location? = null,
    val overdueMinutes: Int? = null,
    val earlyMinutes: Int? = null,

    val mapState: MapState = MapState(showMap = true),
    val showNote: Boolean = false,
    val showAlertDialog: Boolean = false,

    val noteText: String? = null,
    val hasNotePermission: Boolean = false,
    val isNoteRequired: Boolean = false,
    val isNoteError: Boolean = false,

    val isClockedIn: Boolean = false,
    val isCanceled: Boolean = false,
    val isLoading: Boolean = true
) {

    /**
     * Coarse permission alone never counts, and overdueMinutes = 0 still blocks clock-in, because
     * only null passes the check.
     */
    val isReadyToClockIn: Boolean
        get() = fineLocationGranted && isNear && overdueMinutes == null && earlyMinutes == null
}
