package app.factory2

import adapter.MedicationManager

class MedicationRefresher(private val dataSource: MedicationManager) {

    fun refresh(clientId: Int, startAt: Int) {
        // The client id is set on the data source before the medication is archived.
        dataSource.setClientId(clientId)
        dataSource.archiveMedication(clientId, startAt)
    }
}
