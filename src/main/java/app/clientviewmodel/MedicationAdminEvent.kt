package app.clientviewmodel

import medication.ui.PlannedAdminUiData

/**
 * What the bulk review screen sends to its view model.
 */
sealed class MedicationAdminEvent {
    /** Takes the administration out of the ones to record together. */
    data class RemoveAdmin(val admin: PlannedAdminUiData) : MedicationAdminEvent()
}
