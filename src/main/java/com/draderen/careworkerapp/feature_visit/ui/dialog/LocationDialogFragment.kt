/*
 * A dialog fragment that puts a Compose screen in front of a clock-in or clock-out and reports the
 * outcome through one of two click listeners. onCreateDialog uses a feature flag to choose the
 * screen. With the flag on, it shows a clock-in/out screen that can also capture a visit note.
 * With the flag off, it shows a location check screen, or skips the screen when there are no
 * address rules. Each screen gets its view model from a saved-state factory that writes the
 * fragment's constructor values into the handle before asking a component to build the model. The
 * listener is always called before dismiss(), so the caller hears the result before the dialog
 * closes.
 */
package com.draderen.careworkerapp.feature_visit.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import attendance.ClockStatus
import app.clockinout.ClockInOutDialog
import app.clockinout.ClockInOutDialogViewModel
import app.clockinout.ClockInOutState
import app.di10.getComponentFactory as clockInOutComponentProvider
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.user.VisitNoteOption
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import java.util.Date
import app.location.ClockInOutState as LocationClockInOutState
import app.di11.componentFactory as locationComponentProvider
import ui.location_dialog.LocationDialog
import ui.location_dialog.LocationDialogViewModel
import app.map.AddressPoint
import ui.theme.CareWorkerAppTheme

/**
 * Inputs live in constructor properties rather than in the arguments bundle and are read only when
 * the dialog content is built.
 */
class LocationDialogFragment(
    private val isClockedIn: Boolean,
    private val workSession: ACWorkSession,
    private val visitRules: AddressPoint?,
    private val timeMillis: Long,
    private val positiveListener: DialogInterface.OnClickListener,
    private val negativeListener: DialogInterface.OnClickListener,
    private val warningInfo: ClockStatus?,
    private val visitNoteOption: VisitNoteOption?,
    private val hasVisitNotePermission: Boolean,
) : AppCompatDialogFragment() {

    companion object {
        /**
         * The last three parameters default to no warning, no visit note option and no note
         * permission, so callers on the location-only path can leave them out.
         */
        fun create(
            isClockedIn: Boolean,
            workSession: ACWorkSession,
            visitRules: AddressPoint?,
            timeMillis: Long,
            positiveListener: DialogInterface.OnClickListener,
            negativeListener: DialogInterface.OnClickListener,
            warningInfo: ClockStatus? = null,
            visitNoteOption: VisitNoteOption? = null,
            hasVisitNotePermission: Boolean = false,
        ): LocationDialogFragment {
            return LocationDialogFragment(
                isClockedIn,
                workSession,
                visitRules,
                timeMillis,
                positiveListener,
                negativeListener,
                warningInfo,
                visitNoteOption,
                hasVisitNotePermission,
            ).apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val content = ComposeView(requireContext())

        when {
            // The flag is checked every time the dialog is created, so both screens stay reachable
            // and the choice follows the flag's current value.
            isEnabled(FeatureFlag2.CAPTURE_VISIT_NOTE_IN_WARNING) -> {
                showClockInOutDialog(content)
            }
            else -> {
                // Without address rules this path treats the check as passed. It fires the
                // positive listener and dismisses while still inside onCreateDialog, and no
                // Compose content is set on the view.
                if (visitRules == null) {
                    // Nothing to check against, so continue right away
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                    dismiss()
                } else {
                    showLocationDialog(content)
                }
            }
        }

        dialog.setContentView(content)
        return dialog
    }

    private fun showClockInOutDialog(content: ComposeView) {
        content.setContent {
            CareWorkerAppTheme {
                val savedStateOwner = LocalSavedStateRegistryOwner.current
                val defaultArgs = (LocalContext.current as? Activity)?.intent?.extras
                // viewModel() only calls this factory when the owner's store has no instance yet,
                // so the handle values are written once per stored model, not on every
                // recomposition.
                val viewModel: ClockInOutDialogViewModel = viewModel(factory = object : AbstractSavedStateViewModelFactory(
                    savedStateOwner,
                    defaultArgs
                ) {
                    override fun <T : ViewModel> create(
                        key: String,
                        modelClass: Class<T>,
                        handle: SavedStateHandle
                    ): T {
                        // These keys are how the created model receives the fragment's state. The
                        // permission and clocked-in flags use the LocationDialogViewModel prefix,
                        // while the session uses a ClockInOutDialogViewModel key.
                        handle["LocationDialogViewModel.has_visit_note_permission"] = hasVisitNotePermission
                        handle["LocationDialogViewModel.is_clocked_in"] = isClockedIn
                        handle["ClockInOutDialogViewModel.workSession"] = workSession

                        // The component returns a general model, which is cast to T without a
                        // check, so the requested type has to match what create(handle) builds.
                        return clockInOutComponentProvider.get(requireActivity(), 0).getComponentFactory()
                            .create(handle) as T
                    }
                })

                // Date().time is read on each composition. timeMillis goes in as forceLocation
                // here but as updateIntervalMillis on the location path. States other than cancel
                // and continue leave the dialog open.
                ClockInOutDialog(
                    modifier = Modifier,
                    viewModel = viewModel,
                    currentDateTime = Date().time,
                    updateBannerState = warningInfo,
                    visitNoteOption = visitNoteOption,
                    addressPoint = visitRules,
                    forceLocation = timeMillis,
                ) { state ->
                    when (state) {
                        is ClockInOutState.CancelClockInOut -> {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                            dismiss()
                        }
                        is ClockInOutState.ContinueClockInOut -> {
                            // The note is stored on the session before the positive listener runs,
                            // so the listener can read it from the same session object.
                            workSession.setWarningVisitNote(state.visitNote)
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                            dismiss()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun showLocationDialog(content: ComposeView) {
        content.setContent {
            val savedStateOwner = LocalSavedStateRegistryOwner.current
            val defaultArgs = (LocalContext.current as? Activity)?.intent?.extras
            // This factory matches the flag-on one but writes only the clocked-in flag and the
            // session, then builds through getPresenter().
            val viewModel: LocationDialogViewModel = viewModel(factory = object : AbstractSavedStateViewModelFactory(
                savedStateOwner,
                defaultArgs
            ) {
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    handle: SavedStateHandle
                ): T {
                    handle["LocationDialogViewModel.is_clocked_in"] = isClockedIn
                    handle["LocationDialogViewModel.workSession"] = workSession

                    return locationComponentProvider.get(requireActivity(), 0).getPresenter()
                        .create(handle) as T
                }
            })

            CareWorkerAppTheme {
                LocationDialog(
                    viewModel = viewModel,
                    addressPoint = visitRules,
                    isClockedIn = isClockedIn,
                    updateIntervalMillis = timeMillis,
                ) { state ->
                    when (state) {
                        is LocationClockInOutState.ContinueClockInOut -> {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                            dismiss()
                        }
                        else -> {
                            // On this screen every state except continue counts as a cancel and
                            // fires the negative listener.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Losing focus closes the dialog, so it is never restored after returning. The state-loss
        // variant avoids an exception if state has already been saved.
        dismissAllowingStateLoss()
    }
}
