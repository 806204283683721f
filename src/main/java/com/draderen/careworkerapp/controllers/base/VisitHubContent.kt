/*
 * Renders the visit hub's Compose UI into a fragment's ComposeView, driven by the fragment's view
 * model. The root collects several state flows with lifecycle awareness, turns one-shot toast and
 * navigation-URI events into side effects, and sends a reset to the clock-in/out flow on each
 * resume. Alongside the visit navigation it can show an emergency error dialog and either the
 * clock-in/out dialog or the location dialog, chosen by
 * fragment.isClockInDialogVisible(appBarState). Each dialog's view model comes from a saved-state
 * factory that seeds its SavedStateHandle from the hub view model, and the user's outcomes return
 * as ClockInOutAction events through handleEvent.
 */
package com.draderen.careworkerapp.controllers.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.clock.OnLifecycleEvent
import app.analytics.LocalACAnalyticsTracker as eventSinkState
import app.clockinout.ClockInOutDialog
import app.clockinout.ClockInOutDialogViewModel
import app.di10.getComponentFactory
import app.di11.componentFactory
import app.map.AddressPoint
import app.navigation2.VisitNavigation
import app.session.ClockInOutAction
import visitdetail.VisitEvent
import app.session.getConfirmLabelRes
import app.session.getDismissLabelRes
import app.session.getPrimaryLabelRes
import app.session.getSecondaryLabelRes
import app.session.getTertiaryLabelRes
import com.draderen.core.util.ToastUtils
import com.draderen.core_ui.components.base.AppBackground
import com.draderen.core_ui.components.base.ErrorDialogFullScreen
import java.util.Date
import ui.location_dialog.LocationDialog
import ui.location_dialog.LocationDialogViewModel
import ui.theme.AppColors
import ui.theme.CareWorkerAppTheme

class VisitHubContent(private val view: ComposeView, private val fragment: VisitHubFragment) {

    /**
     * Nothing is shown until this is called; the view must already be the fragment's ComposeView.
     */
    fun install() {
        view.apply {
            setContent {
                // Disposes the composition only when the view tree's lifecycle owner is destroyed,
                // so the composition is not torn down when the view merely detaches.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                CareWorkerAppTheme {
                    VisitHubRoot()
                }
            }
        }
    }

    /**
     * Reads fragment.viewModel during composition, so the fragment's view model must be available
     * before the content is first composed.
     */
    @Composable
    private fun VisitHubRoot() {
        val viewModel = fragment.viewModel

        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED by
        // default, so values emitted while stopped are picked up only on return.
        val appBarState by viewModel.appBarState.collectAsStateWithLifecycle()
        val visitHubState by viewModel.visitDataState.collectAsStateWithLifecycle()
        val clockInOutDialogState by viewModel.clockInOutDialogState.collectAsStateWithLifecycle()
        val bannerState by viewModel.appBarState.collectAsStateWithLifecycle()
        val workSessionUiState by viewModel.workSessionState.collectAsStateWithLifecycle()
        // A non-null value here makes the full-screen error dialog below appear.
        val emergencyState by viewModel.getEmergencyStateFlow().collectAsStateWithLifecycle()

        val context = LocalContext.current

        // Each time the lifecycle reports ON_RESUME, the view model receives Reset, which clears
        // clock-in/out progress before the user interacts again.
        OnLifecycleEvent { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.handleEvent(ClockInOutAction.Reset)
            }
        }

        // Keyed on Unit, this collector starts once when the composable enters composition and is
        // cancelled when it leaves; recomposition does not restart it.
        LaunchedEffect(key1 = Unit) {
            viewModel.toastEvents.collect { toastEvent ->
                ToastUtils.showLongToast(context, toastEvent.resolve(context))
            }
        }

        // Each emitted URI is opened with ACTION_VIEW through the fragment, so the fragment must
        // be attached when an event arrives.
        LaunchedEffect(key1 = Unit) {
            viewModel.navigationUriEvents.collect { uri ->
                try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this URI; the event is dropped.
                }
            }
        }

        // Everything composed inside receives the fragment's event logger as the analytics
        // tracker.
        CompositionLocalProvider(eventSinkState provides fragment.eventLogger) {
            AppBackground(appBarState = bannerState, contentColor = AppColors.background()) {
                // Copies the delegated state into a local val so the null check smart-casts; a
                // delegated property cannot be smart-cast.
                val error = emergencyState
                if (error != null) {
                    // All labels and the icon come from error.type, so a null type passes null for
                    // each. The positive button cancels validation, the link resumes clock-in/out
                    // with the same error, and dismissal cancels the whole flow. This dialog is
                    // drawn in addition to, not instead of, the dialogs and navigation below.
                    ErrorDialogFullScreen(
                        titleRes = error.type?.getTertiaryLabelRes(),
                        messageRes = error.type?.getSecondaryLabelRes(),
                        positiveRes = error.type?.getDismissLabelRes(),
                        linkRes = error.type?.getConfirmLabelRes(),
                        iconRes = error.type?.getPrimaryLabelRes(),
                        onPositive = {
                            viewModel.handleEvent(ClockInOutAction.CancelValidation(error))
                        },
                        onLinkClick = {
                            viewModel.handleEvent(ClockInOutAction.ResumeClockInOut(error))
                        },
                        onDismiss = {
                            viewModel.handleEvent(ClockInOutAction.ClockInOutCancelled)
                        }
                    )
                }

                // Chooses between the clock-in/out dialog and the location dialog; only one of the
                // two is composed per pass.
                if (fragment.isClockInDialogVisible(appBarState)) {
                    if (clockInOutDialogState != null) {
                        // Uses the dialog state's own work session when it has one, otherwise the
                        // view model's current session.
                        val session = clockInOutDialogState?.workSession ?: viewModel.getCurrentWorkSession()
                        // Falls back to a fresh dialog state built from the current session
                        val dialogState = clockInOutDialogState
                            ?: VisitEvent.ErrorEvent(session, null, null, state = workSessionUiState.state)

                        // The dialog view model is stored in the nearest ViewModelStoreOwner, and
                        // composition fails with this exception if none is provided.
                        val backStackEntry = LocalViewModelStoreOwner.current
                            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        val dialogContext = LocalContext.current
                            ?: throw IllegalStateException("The context/activity is null")
                        val savedStateRegistryOwner = LocalSavedStateRegistryOwner.current
                        val activity = dialogContext as? Activity
                        // Default arguments come from the hosting activity's intent extras and are
                        // null when the context is not an Activity.
                        val defaultArgs = activity?.intent?.extras

                        // viewModel returns the existing instance for this owner and class once
                        // one exists, so create runs only on first creation and the seeded handle
                        // values reflect that moment, not later recompositions.
                        val clockDialogViewModel: ClockInOutDialogViewModel = viewModel(
                            viewModelStoreOwner = backStackEntry,
                            factory = object : AbstractSavedStateViewModelFactory(
                                savedStateRegistryOwner,
                                defaultArgs
                            ) {
                                override fun <T : ViewModel> create(
                                    key: String,
                                    modelClass: Class<T>,
                                    handle: SavedStateHandle
                                ): T {
                                    // These handle keys are plain strings, so a mismatch with
                                    // whatever reads them is not caught at compile time.
                                    handle["LocationDialogViewModel.has_visit_note_permission"] = viewModel.isCanViewVisitNotes()
                                    handle["LocationDialogViewModel.is_clocked_in"] = viewModel.isAppBarSafeState()
                                    handle["ClockInOutDialogViewModel.workSession"] = session

                                    // The cast is unchecked; if the component factory returns
                                    // another type, the failure surfaces as a ClassCastException
                                    // where the result is used.
                                    @Suppress("UNCHECKED_CAST")
                                    return getComponentFactory
                                        .get(fragment.requireActivity(), 0)
                                        .getComponentFactory()
                                        .create(handle) as T
                                }
                            }
                        )

                        // currentDateTime is read afresh on each recomposition of this call.
                        ClockInOutDialog(
                            Modifier,
                            viewModel = clockDialogViewModel,
                            currentDateTime = Date().time,
                            updateBannerState = bannerState.bannerState,
                            visitNoteOption = viewModel.getVisitNoteOption(),
                            addressPoint = viewModel.getClientLatLng()?.let { AddressPoint(it, viewModel.getClientAddress()) },
                            forceLocation = viewModel.getGeoDistanceLimit(),
                            resultAction = { action ->
                                viewModel.handleEvent(ClockInOutAction.ClockInOutDialogResult(action, dialogState))
                                if (viewModel.isBannerVisible()) {
                                    viewModel.updateBannerStatusDefault()
                                }
                            }
                        )
                    }
                } else {
                    // Reached when the clock-in dialog is not visible; the location dialog is
                    // offered only while a clock-in/out dialog state exists.
                    val dialogState = clockInOutDialogState
                    if (dialogState != null) {
                        val backStackEntry = LocalViewModelStoreOwner.current
                            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        val dialogContext = LocalContext.current
                            ?: throw IllegalStateException("The context/activity is null")
                        val savedStateRegistryOwner = LocalSavedStateRegistryOwner.current
                        val activity = dialogContext as? Activity
                        val defaultArgs = activity?.intent?.extras

                        // Same saved-state factory pattern as above, but the view model comes from
                        // the presenter of a different component and is seeded with the dialog
                        // state's work session.
                        val locationDialogViewModel: LocationDialogViewModel = viewModel(
                            viewModelStoreOwner = backStackEntry,
                            factory = object : AbstractSavedStateViewModelFactory(
                                savedStateRegistryOwner,
                                defaultArgs
                            ) {
                                override fun <T : ViewModel> create(
                                    key: String,
                                    modelClass: Class<T>,
                                    handle: SavedStateHandle
                                ): T {
                                    handle["LocationDialogViewModel.is_clocked_in"] = viewModel.isAppBarSafeState()
                                    handle["LocationDialogViewModel.workSession"] = dialogState.workSession

                                    @Suppress("UNCHECKED_CAST")
                                    return componentFactory
                                        .get(fragment.requireActivity(), 0)
                                        .getPresenter()
                                        .create(handle) as T
                                }
                            }
                        )

                        // The location dialog is composed only when the client's coordinates are
                        // known; otherwise this branch shows nothing, though its view model has
                        // already been created.
                        viewModel.getClientLatLng()?.let { clientLatLng ->
                            LocationDialog(
                                viewModel = locationDialogViewModel,
                                addressPoint = AddressPoint(clientLatLng, viewModel.getClientAddress()),
                                isClockedIn = viewModel.isAppBarSafeState(),
                                updateIntervalMillis = viewModel.getGeoDistanceLimit()
                            ) { lastState ->
                                viewModel.handleEvent(
                                    ClockInOutAction.LocationDialogStateChange(
                                        lastState,
                                        dialogState
                                    )
                                )
                                // After the location state is reported, a visible banner is reset
                                // to its default status, matching the clock-in/out result path.
                                if (viewModel.isBannerVisible()) {
                                    viewModel.updateBannerStatusDefault()
                                }
                            }
                        }
                    }
                }

                // Navigation gets handleEvent as its event sink, so its events and the dialogs'
                // results reach the view model through the same entry point.
                VisitNavigation(
                    viewModel = viewModel,
                    onEvent = viewModel::handleEvent,
                    visitHubState = visitHubState,
                    clientSessionState = viewModel.visitState,
                    appBarState = appBarState,
                    workSessionUiState = workSessionUiState
                )
            }
        }
    }

}
