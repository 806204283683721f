/*
 * Holds the state behind a location dialog, reading a clocked-in flag and an optional work session
 * from SavedStateHandle and exposing a clock-in/out status and the latest device location as
 * StateFlows. The status starts as Loading and is replaced with whatever locationUseCase computes
 * from the session's client location and distance limit. initState runs that check once, and
 * observeLocationUpdates reruns it each time a device location arrives. Choosing NONE or COURSE
 * permission attaches a warning visit note to the session, which saveVisitNote clears through the
 * note manager. cancelScope stops all of this work.
 */
package ui.location_dialog

import android.location.Location
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.ClockInOutState
import app.location.LocationUseCase
import app.location.VisitNoteManager
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.worksession.LocationPermissionType
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LocationDialogViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val locationUseCase: LocationUseCase,
    private val visitNoteUseCase: VisitNoteManager
): ViewModel() {
    interface Factory {
        fun create(savedStateHandle: SavedStateHandle): LocationDialogViewModel
    }

    /**
     * Defaults to false when the key is absent, and is passed as isClockIn when a warning note is
     * built.
     */
    private val isClockedIn = savedStateHandle["LocationDialogViewModel.is_clocked_in"] ?: false

    /**
     * Null when absent, in which case the permission and note methods do nothing and initState
     * leaves the status at Loading.
     */
    private val workSession: ACWorkSession? = savedStateHandle["LocationDialogViewModel.workSession"]

    /**
     * Stays Loading until a status from locationUseCase is published.
     */
    private val mutableState = MutableStateFlow<ClockInOutState>(ClockInOutState.Loading)
    val state: StateFlow<ClockInOutState> = mutableState.asStateFlow()

    /**
     * Null until getLastLocation emits for the first time.
     */
    private val mutableLocation: MutableStateFlow<Location?> = MutableStateFlow(null)
    val location: StateFlow<Location?> = mutableLocation.asStateFlow()

    fun onPermissionChanged(selectedPermission: LocationPermissionType) {
        val workSession = workSession ?: return
        if (selectedPermission == LocationPermissionType.NONE
            || selectedPermission == LocationPermissionType.COURSE) {
            // Only a session with a visit id gets a note, and other permission types leave any
            // existing warning note untouched.
            workSession.visitId?.let { visitId ->
                val visitNote =
                    visitNoteUseCase.createVisitNote(
                        permissionType = selectedPermission,
                        visitId = visitId,
                        isClockIn = isClockedIn
                    )
                workSession.warningVisitNote = visitNote
            }
        }
    }

    /**
     * Once the scope is cancelled, coroutines launched later by initState or
     * observeLocationUpdates are cancelled before their bodies run.
     */
    fun cancelScope() {
        viewModelScope.cancel()
    }

    fun saveVisitNote() {
        workSession?.let {
            visitNoteUseCase.clearWarningVisitNote(it)
        }
    }

    fun initState() {
        // Update state depending on the location status
        viewModelScope.launch {
            // Without a client location the coroutine ends early and the status is not updated.
            val geoLocation: Location = workSession?.clientLocation ?: return@launch
            // A missing limit falls back to 0.
            val geoDistanceLimit = workSession?.geoDistanceLimit ?: 0L
            val locationStatus =
                locationUseCase.getLocationStatus(geoLocation, geoDistanceLimit)
            mutableState.update { locationStatus }
        }
    }

    fun observeLocationUpdates(clientLocation: Location, geoDistanceLimit: Long) {
        // Update state depending on the location status
        viewModelScope.launch {

            // Collection runs until the flow completes or viewModelScope is cancelled.
            locationUseCase.getLastLocation()
                .collect(
                    object : FlowCollector<Location> {
                        override suspend fun emit(location: Location) {
                            mutableLocation.value = location
                            // The status is recomputed from the clientLocation and
                            // geoDistanceLimit given to observeLocationUpdates, while the emitted
                            // location is only published through location.
                            updateLocation(clientLocation, geoDistanceLimit)
                        }
                    }
                )
        }
    }

    // get location state as clock in or clock out
    private suspend fun resolveLocationState(
        clientLocation: Location,
        geoDistanceLimit: Long,
    ): ClockInOutState {
        return locationUseCase.getLocationStatus(clientLocation, geoDistanceLimit)
    }

    private suspend fun updateLocation(location: Location, geoDistanceLimit: Long) {
        val locationState = resolveLocationState(location, geoDistanceLimit)
        mutableState.update { locationState }
    }

    companion object
}
