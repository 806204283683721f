package medicalhistory

/**
 * What the medical history screen shows: the load state that its view model publishes.
 */
data class MedicalHistoryUiState(val state: MedicalHistoryState)
