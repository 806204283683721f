/*
 * Drives a clock-in/clock-out dialog by keeping one ClockInOutDialogState in a StateFlow that the
 * UI observes. The view model merges three inputs into that state: the clock status, the
 * visit-note option and location checks from LocationUseCase. It takes the clocked-in flag, the
 * note permission and the work session from SavedStateHandle. initState sets up the state once,
 * observeLocationUpdates then re-checks on each new location, and setDescription tracks the note
 * text. buildSubmitResult reads the final state, checks that a required note is present and may
 * build a visit note before returning the continue result.
 */
package app.clockinout

import android.location.Location
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.ClockInOutState as LocationStatus
import app.location.LocationUseCase
import app.location.VisitNoteManager
import attendance.ClockStatus
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitNote
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.user.VisitNoteOption
import com.draderen.careworkerapp.data_legacy.model.worksession.LocationPermissionType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging2.LoggerProvider
import java.util.concurrent.CancellationException

class ClockInOutDialogViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val locationUseCase: LocationUseCase,
    private val visitNoteUseCase: VisitNoteManager
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(savedStateHandle: SavedStateHandle): ClockInOutDialogViewModel
    }

    /**
     * These three values are read once, when the view model is built. If the flags are missing
     * they default to false. If workSession is null, the location check gets a null location and a
     * limit of 0, and no visit note is ever created.
     */
    private val isClockedIn = savedStateHandle.get<Boolean>(KEY_IS_CLOCKED_IN) ?: false
    private val hasVisitNotePermission = savedStateHandle.get<Boolean>(KEY_HAS_VISIT_NOTE_PERMISSION) ?: false
    private val workSession = savedStateHandle.get<ACWorkSession>(KEY_WORK_SESSION)
    /**
     * Set by applyPermission and passed to createLocationNote, so the note records the most recent
     * permission level seen.
     */
    private var permissionType: LocationPermissionType = LocationPermissionType.NONE

    /**
     * The state starts as canceled, and applyPermission clears that only for the four location
     * outcomes it handles. An unhandled outcome leaves the dialog canceled.
     */
    private val stateFlow = MutableStateFlow(ClockInOutDialogState(isCanceled = true))
    val state: StateFlow<ClockInOutDialogState> = stateFlow.asStateFlow()

    /**
     * The order matters. Status and note option are applied synchronously, and only then is the
     * suspending location check awaited. The location result therefore lands on a state that
     * already has its minutes and note flags.
     */
    fun initState(status: ClockStatus?, visitNoteOption: VisitNoteOption?) {
        viewModelScope.launch {
            stateFlow.update {
                it.copy(hasNotePermission = hasVisitNotePermission, isCanceled = true)
            }
            applyStatus(status) // apply clock in status first.
            applyVisitNoteOption(visitNoteOption) // Init the note.
            applyPermission(requestLocationCheck(
                    location = workSession?.clientLocation,
                    geoDistanceLimit = workSession?.geoDistanceLimit ?: 0
                )
            )
        }
    }

    /**
     * The error flag is recomputed on every text change, so it clears as soon as a required note
     * gets any text.
     */
    fun setDescription(description: String) {
        stateFlow.update { it.copy(noteText = description) }
        updateDescriptionError()
    }

    /** Start observing the user location*/
    fun observeLocationUpdates(clientLocation: Location, geoDistanceLimit: Long) {
        // Each emitted location is stored in the state, written into the shared work session, and
        // then triggers a fresh getLocationStatus call against the given client location. The
        // catch operator logs upstream errors and ends collection. The surrounding try/catch logs
        // failures thrown while the collector itself runs.
        viewModelScope.launch {
            try {
                locationUseCase.getLastLocation()
                    .catch { throwable -> logError(throwable) } // Log the error if there is one.
                    .collect { location ->
                        stateFlow.update { it.copy(lastUserLocation = location) } // Save the latest user's location.
                        workSession?.userLocation = location
                        onUpdateLocation(clientLocation, geoDistanceLimit)
                    }
            } catch (e: Exception) {
                logError(e)
            }
        }
    }

    /**
     * Used for every location emission.
     */
    private suspend fun onUpdateLocation(location: Location, geoDistanceLimit: Long) {
        applyPermission(requestLocationCheck(location, geoDistanceLimit))
    }

    /**
     * Each branch updates the permission type, the grant flags, distance and nearness together, so
     * the UI never mixes values from different outcomes.
     */
    private fun applyPermission(e: LocationStatus) {
        when (e) {
            is LocationStatus.NoLocationPermissionGranted -> {// No access to location
                // Without permission, distance is cleared and isNear is false.
                permissionType = LocationPermissionType.NONE
                stateFlow.update {
                    it.copy(
                        fineLocationGranted = false,
                        coarseLocationGranted = false,
                        distance = null,
                        isNear = false,
                        isCanceled = false
                    )
                }
            }

            is LocationStatus.FineLocationNotGranted -> { // Have access to location but based on reduced accuracy
                permissionType = LocationPermissionType.COURSE
                stateFlow.update {
                    it.copy(
                        fineLocationGranted = false,
                        coarseLocationGranted = true,
                        distance = e.distance,
                        isNear = e.isNear,
                        lastUserLocation = e.userLocation,
                        isCanceled = false
                    )
                }
            }

            is LocationStatus.FineLocationGranted -> { // Have access to location and based on precise location
                permissionType = LocationPermissionType.FINE
                stateFlow.update {
                    it.copy(
                        fineLocationGranted = true,
                        coarseLocationGranted = true,
                        distance = e.distance,
                        isNear = e.isNear,
                        lastUserLocation = e.userLocation,
                        isCanceled = false
                    )
                }
            }

            is LocationStatus.InvalidReferenceLocation -> { // Invalid or missing visit location.
                // A missing or invalid visit location counts as near with distance 0. The grants
                // follow the carried permission type: COURSE gives fine = false and coarse = true,
                // while FINE sets both to true.
                permissionType = e.permissionType
                val fineLocationGranted: Boolean = permissionType == LocationPermissionType.FINE
                val coarseLocationGranted: Boolean = permissionType == LocationPermissionType.FINE
                        || permissionType == LocationPermissionType.COURSE
                stateFlow.update {
                    it.copy(
                        fineLocationGranted = fineLocationGranted,
                        coarseLocationGranted = coarseLocationGranted,
                        distance = 0f,
                        isNear = true,
                        lastUserLocation = e.userLocation,
                        isCanceled = false
                    )
                }

            }

            else -> {}
        }
    }

    /**
     * The note is shown only if the user holds the visit-note permission. A null or unlisted
     * option leaves the earlier showNote and isNoteRequired values as they were.
     */
    private fun applyVisitNoteOption(visitNoteOption: VisitNoteOption?) {
        when (visitNoteOption) {
            VisitNoteOption.ENABLED_OPTIONAL -> {
                stateFlow.update {
                    it.copy(showNote = hasVisitNotePermission, isNoteRequired = false)
                }
            }

            VisitNoteOption.DISABLED -> {
                stateFlow.update {
                    it.copy(showNote = false, isNoteRequired = false)
                }
            }

            VisitNoteOption.ENABLED_REQUIRED -> {
                stateFlow.update {
                    it.copy(showNote = hasVisitNotePermission, isNoteRequired = true)
                }
            }

            else -> {}
        }
    }

    /**
     * Clock-in statuses set the state's isClockedIn to false and clock-out statuses set it to
     * true. This is separate from the saved-state isClockedIn field that createVisitNote uses. A
     * null status changes nothing.
     */
    private fun applyStatus(status: ClockStatus?) {
        when (status) {
            is ClockStatus.ClockInEarly -> {
                stateFlow.update {
                    it.copy(earlyMinutes = status.minutes.toInt(), isClockedIn = false)
                }
            }

            is ClockStatus.ClockInOverDue -> {
                stateFlow.update {
                    it.copy(overdueMinutes = status.minutes.toInt(), isClockedIn = false)
                }
            }

            is ClockStatus.ClockOutEarly -> {
                stateFlow.update {
                    it.copy(earlyMinutes = status.minutes.toInt(), isClockedIn = true)
                }
            }

            is ClockStatus.ClockOutOverDue -> {
                stateFlow.update {
                    it.copy(overdueMinutes = status.minutes.toInt(), isClockedIn = true)
                }
            }

            else -> {}
        }
    }

    /** Error handling and errors updates**/
    private fun updateDescriptionError(): Boolean {
        // The flag is true only when all three hold: permission granted, note required, and text
        // null or empty. For example, permission with a required note and text "" gives true.
        val isDescriptionMissed: Boolean =
            hasVisitNotePermission && stateFlow.value.isNoteRequired && stateFlow.value.noteText.isNullOrEmpty()
        stateFlow.update { it.copy(isNoteError = isDescriptionMissed) }
        return isDescriptionMissed
    }

    private suspend fun requestLocationCheck(
        location: Location?,
        geoDistanceLimit: Long
    ): LocationStatus = locationUseCase.getLocationStatus(location, geoDistanceLimit)

    /**
     * Returns null while a required note is missing, which also makes the error visible. Otherwise
     * the result is returned even when canSubmit is false; it just carries no visit note.
     */
    fun buildSubmitResult(): ClockInOutState.ContinueClockInOut? {
        if (updateDescriptionError()) return null

        val visitNote: ACVisitNote? = if (canSubmit(stateFlow.value)) {
            createVisitNote()
        } else null

        return ClockInOutState.ContinueClockInOut(
            visitNote = visitNote,
            distance = stateFlow.value.distance,
            isNear = stateFlow.value.isNear,
            userLocation = stateFlow.value.lastUserLocation
        )
    }

    /**
     * Gives false when the dialog is ready to clock in, or when fine location is granted and the
     * note is hidden. With fine location granted, the note shown and not required, the text must
     * be non-empty. For example, text "" gives false and "x" gives true. With coarse-only access,
     * only isReadyToClockIn decides.
     */
    fun canSubmit(state: ClockInOutDialogState): Boolean = with(state) {
        !isReadyToClockIn && (!(fineLocationGranted && !showNote) &&
                (!(fineLocationGranted && !isNoteRequired) || !noteText.isNullOrEmpty()))
    }

    private fun createVisitNote(): ACVisitNote? {
        // Returns null when there is no work session or visit id. shortText receives the nearness
        // flag.
        return workSession?.visitId?.let {
            visitNoteUseCase.createLocationNote(
                message = stateFlow.value.noteText,
                visitId = it,
                permissionType = permissionType,
                isClockIn = isClockedIn,
                shortText = stateFlow.value.isNear
            )
        }
    }

    private fun logError(e: Throwable) {
        // Cancellation of the collecting coroutine is not logged as an error.
        if (e !is CancellationException) {
            LoggerProvider.getLogger().error(TAG, e)
        }
    }

    companion object {
        /**
         * Callers must store their arguments under exactly these keys, because the lookups in the
         * properties above use them verbatim.
         */
        private const val KEY_IS_CLOCKED_IN = "LocationDialogViewModel.is_clocked_in"
        private const val KEY_HAS_VISIT_NOTE_PERMISSION = "LocationDialogViewModel.has_visit_note_permission"
        private const val KEY_WORK_SESSION = "ClockInOutDialogViewModel.workSession"
        private const val TAG = "ClockInOutDialogViewModel"
    }
}
