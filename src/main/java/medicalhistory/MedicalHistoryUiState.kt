package medicalhistory

/**
 * What the medical history screen shows: the load state that MedicalHistoryViewModel publishes.
 */
data class MedicalHistoryUiState(val state: MedicalHistoryState)
