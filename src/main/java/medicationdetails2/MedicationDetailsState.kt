/*
 * Represents medication details as loading, as loaded with UI data plus an infusion-section flag,
 * or as failed carrying the thrown error.
 */
package medicationdetails2

import app.medication.details.MedicationDetailsUiData

sealed interface MedicationDetailsState {
    object LoadingState : MedicationDetailsState

    data class LoadedState(
        val medicationDetailsUiData: MedicationDetailsUiData,
        val shouldShowInfusionSection: Boolean,
    ) : MedicationDetailsState

    data class ErrorState(val exception: Throwable) : MedicationDetailsState
}
