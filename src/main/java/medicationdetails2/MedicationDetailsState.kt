package medicationdetails2

import app.medication.details.MedicationDetailsUiData

/**
 * Sealed, so a when over these three states is exhaustive without an else branch.
 */
sealed interface MedicationDetailsState {
    object LoadingState : MedicationDetailsState

    data class Loaded(
        val medicationDetailsUiData: MedicationDetailsUiData,
        val shouldShowInfusionSection: Boolean,
    ) : MedicationDetailsState

    data class Error(val exception: Throwable) : MedicationDetailsState
}
