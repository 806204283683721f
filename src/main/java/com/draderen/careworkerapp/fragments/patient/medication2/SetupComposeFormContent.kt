/*
 * Renders the administration form: RalsaVanNavigation gets the mode, optional medication and
 * schedule, client, the activity view model and a lambda that builds a details view model for the
 * client and medication it passes in. The activity's footer is then drawn in the same content
 * slot, using the scaffold state shared with the header.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import app.administration.mode.AdministrationMode
import velnenex.state.RalsaVanNavigation
import medication.ui.MedicationSchedule

internal class SetupComposeFormContent(
    private val mode: AdministrationMode,
    private val medication: Medication?,
    private val schedule: MedicationSchedule?,
    private val client: ACClient,
    private val activity: RalsaVanActivity,
    private val scaffoldState: ScaffoldState,
) {
    @Composable
    fun renderForm() {
        // The lambda's client and medication are the ones RalsaVanNavigation
        // passes in. They shadow the class properties of the same names.
        RalsaVanNavigation(
            mode,
            medication,
            schedule,
            client,
            activity.viewModel,
            { client, medication ->
                SetupComposeCreateDetails(activity).createMedicationDetails(client, medication)
            },
        )

        // The footer is emitted after the navigation content and is given the same scaffold state
        // the header and snackbars use.
        activity.renderFormFooter(scaffoldState)
    }
}
