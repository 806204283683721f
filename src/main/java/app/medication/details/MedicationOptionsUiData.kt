/*
 * Holds which of five medication actions a details screen should offer; every flag defaults to
 * false, so a default instance offers none.
 */
package app.medication.details

import com.draderen.core.data.model.BaseModel

data class MedicationOptionsUiData(
    val shouldShowAdminister: Boolean = false,
    val shouldShowEditDiscrepancy: Boolean = false,
    val shouldShowChangeStatus: Boolean = false,
    val shouldShowArchive: Boolean = false,
    val shouldShowMonograph: Boolean = false,
) : BaseModel() {

    /**
     * True when at least one action is enabled, so a default instance returns false.
     */
    fun hasAnyOption(): Boolean {
        return shouldShowAdminister
                || shouldShowEditDiscrepancy
                || shouldShowChangeStatus
                || shouldShowArchive
                || shouldShowMonograph
    }
}
