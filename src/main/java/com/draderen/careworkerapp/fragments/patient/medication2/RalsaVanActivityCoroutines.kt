/*
 * Turns the medication-administration effect stream into activity actions: snackbars, back
 * navigation, result setting, opening links and launching form and PDF screens. observeEvents
 * collects effects only while the lifecycle is at least STARTED and sends each effect type to its
 * own private handler, which works on the activity passed in. Handlers that open forms go through
 * the activity's launchers, so their results come back through those launchers' callbacks.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import app.alert.Alert
import android.app.Activity
import androidx.compose.material.ScaffoldState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.ACIntentUtil
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import app.administration.mode.MedicationAdminNav
import com.draderen.careworkerapp.fragments.pdf.PdfLoaderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Shows the message in a new coroutine on the given scope, because showSnackbar suspends until the
 * snackbar is dismissed or times out; the caller returns at once, and later messages wait their
 * turn in the host.
 */
internal fun RalsaVanActivity.handleMessage(
    scope: CoroutineScope,
    scaffoldState: ScaffoldState,
    message: String,
) {
    scope.launch {
        scaffoldState.snackbarHostState.showSnackbar(message)
    }
}

/**
 * Suspends until the owner is destroyed: repeatOnLifecycle starts collecting each time the owner
 * reaches STARTED and cancels it when it drops below, so it must be called from a coroutine that
 * may block here.
 */
internal suspend fun RalsaVanActivity.observeEvents(
    lifecycle: LifecycleOwner,
    effects: Flow<MedicationAdminNav.Effect>,
    activity: RalsaVanActivity,
) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // collectLatest would cancel a handler still running when a new effect arrives; the
        // handlers below do not suspend, so each runs to completion.
        effects.collectLatest { effect ->
            when (effect) {
                is MedicationAdminNav.Effect.Dismissed -> handleDismissed(activity)
                is MedicationAdminNav.Effect.OnAdministrationSaved -> handleAdministrationSaved(
                    activity,
                    effect
                )

                is MedicationAdminNav.Effect.OnAdministrationUpdated -> handleAdministrationUpdated(
                    activity,
                    effect
                )

                is MedicationAdminNav.Effect.NavigateToHyperLink -> handleHyperLink(
                    activity,
                    effect
                )

                is MedicationAdminNav.Effect.NavigateToChangeStatus -> handleChangeStatus(
                    activity,
                    effect
                )

                is MedicationAdminNav.Effect.NavigateToEditDiscrepancy -> handleEditDiscrepancy(
                    activity,
                    effect
                )

                is MedicationAdminNav.Effect.NavigateToViewMonograph -> handleViewMonograph(
                    activity,
                    effect
                )
            }
        }
    }
}

/**
 * Going through the back dispatcher lets registered callbacks, such as a navigation host's, handle
 * the dismissal before the activity itself finishes.
 */
private fun handleDismissed(activity: RalsaVanActivity) {
    activity.onBackPressedDispatcher.onBackPressed()
}

private fun handleAdministrationSaved(
    activity: RalsaVanActivity,
    effect: MedicationAdminNav.Effect.OnAdministrationSaved,
) {
    // With no details view model yet, the loaded administrations are not passed on, but the result
    // and back navigation still happen.
    activity.medDetailsViewModel?.onAdministrationsLoaded(effect.medAdmins)
    // The result is set before the back press so it is already in place if that press finishes the
    // activity.
    activity.setResult(Activity.RESULT_OK)
    activity.onBackPressedDispatcher.onBackPressed()
    // A bulk save pops one extra entry off the back stack. The press is posted: the NavHost's back
    // handler pops in a coroutine, and a second press in the same turn cancels the first one.
    if (effect.isBulk) {
        activity.window.decorView.post { activity.onBackPressedDispatcher.onBackPressed() }
    }
}

private fun handleAdministrationUpdated(
    activity: RalsaVanActivity,
    effect: MedicationAdminNav.Effect.OnAdministrationUpdated,
) {
    // An update only refreshes the history item in the details view model; the screen stays where
    // it is.
    activity.medDetailsViewModel?.updateVelneNexHistoryItem(effect.completedAdminUiData)
}

private fun handleHyperLink(
    activity: RalsaVanActivity,
    effect: MedicationAdminNav.Effect.NavigateToHyperLink,
) {
    // The effect's website string is handed to the intent helper as is.
    ACIntentUtil.openUrl(activity, effect.website)
}

private fun handleChangeStatus(
    activity: RalsaVanActivity,
    effect: MedicationAdminNav.Effect.NavigateToChangeStatus,
) {
    // The change-status form is built with no form id, the effect's form and submission, and the
    // save and clear labels; the effect's callback key and medication name go with the intent.
    val intent = MedicationChangeStatusFormActivity.createIntent(
        context = activity,
        formId = null,
        form = effect.form,
        submission = effect.submission,
        actionName = activity.getString(R.string.action_save),
        callbackParamType = activity.getString(R.string.action_clear),
        callbackKey = effect.callbackKey,
        medicationName = effect.medicationName,
    )
    // Whatever the form returns arrives through the activity's changeStatusLauncher callback, not
    // here.
    activity.changeStatusLauncher.launch(intent)
}

private fun handleEditDiscrepancy(
    activity: RalsaVanActivity,
    effect: MedicationAdminNav.Effect.NavigateToEditDiscrepancy,
) {
    // Discrepancy edits open the generic form screen with no work session, reusing the same save
    // and clear labels.
    val intent = ACGenericForm2Activity.buildIntent(
        context = activity,
        workSessionUuid = null,
        form = effect.form,
        submission = effect.submission,
        saveLabel = activity.getString(R.string.action_save),
        clearLabel = activity.getString(R.string.action_clear),
        callbackKey = effect.callbackKey,
    )
    // The result comes back through the activity's formLauncher, a separate launcher from the
    // change-status one.
    activity.formLauncher.launch(intent)
}

private fun handleViewMonograph(
    activity: RalsaVanActivity,
    effect: MedicationAdminNav.Effect.NavigateToViewMonograph,
) {
    // The medication name and id are wrapped in a coded alert, which is the argument
    // PdfLoaderActivity.start takes.
    PdfLoaderActivity.start(
        activity,
        Alert.CodedAlert(
            description = effect.medicationName,
            code = effect.medicationId,
        ),
    )
}
