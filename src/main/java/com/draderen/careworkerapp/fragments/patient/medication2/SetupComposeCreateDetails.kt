/*
 * Wraps the activity's details view model lookup in a composable call, so navigation code can get
 * a MedicationDetailsViewModel for whichever client and medication it supplies.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import androidx.compose.runtime.Composable
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import medicationdetails.MedicationDetailsViewModel

internal class SetupComposeCreateDetails(
    private val activity: RalsaVanActivity,
) {
    @Composable
    fun createMedicationDetails(
        client: ACClient,
        medication: Medication,
    ): MedicationDetailsViewModel {
        return activity.getMedDetailsViewModel(client, medication)
    }
}
