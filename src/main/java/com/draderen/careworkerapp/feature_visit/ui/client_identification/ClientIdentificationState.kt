/*
 * Holds the three exclusive states, loading, loaded with client, allergy and diagnosis data, or
 * failed with a throwable.
 */
package com.draderen.careworkerapp.feature_visit.ui.client_identification

import velnenex.form.AllergyUiData
import client.ui.ClientUiData
import client.ui.DiagnosisUiData

sealed interface ClientIdentificationState {
    /**
     * All three fields are required, so this state cannot be partly loaded.
     */
    data class Loaded(
        val client: ClientUiData,
        val allergies: AllergyUiData,
        val diagnosis: DiagnosisUiData
    ) : ClientIdentificationState

    object Loading : ClientIdentificationState

    data class Error(val exception: Throwable) : ClientIdentificationState
}
