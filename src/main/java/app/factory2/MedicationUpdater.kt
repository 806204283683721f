/*
 * Sets the client id on the data source, then passes on the status update, which carries no client
 * id of its own.
 */
package app.factory2

import adapter.MedicationManager

class MedicationUpdater(private val dataSource: MedicationManager) {

    fun update(clientId: Int, startAt: Int, status: String, error: String?, isReadyForVPlan: Boolean) {
        dataSource.setClientId(clientId)
        dataSource.updateStatus(startAt, status,error, isReadyForVPlan)
    }
}
