/*
 * Forwards a client's medication discrepancy to the injected MedicationManager, which is given the
 * client id before the report call.
 */
package app.factory2

import adapter.MedicationManager
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationDiscrepancy

class MedicationDiscrepancyReporter(
    private val medicationDataSource: MedicationManager
) {
    fun reportDiscrepancy(
        clientId: Int,
        medicationId: Int,
        discrepancy: MedicationDiscrepancy
    ) {
        saveDiscrepancy(clientId, medicationId, discrepancy)
    }

    private fun saveDiscrepancy(clientId: Int, medicationId: Int, discrepancy: MedicationDiscrepancy) {
        // This runs before reportDiscrepancy, and the same client id is also passed to that call.
        medicationDataSource.setClientId(clientId)
        medicationDataSource.reportDiscrepancy(clientId, medicationId, discrepancy)
    }
}
