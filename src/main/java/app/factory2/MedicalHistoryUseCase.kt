/*
 * Fetches a client's medical history documents as a flow, setting the client id and the
 * "medical_history" search on the data source before requesting the page.
 */
package app.factory2

import adapter.ClinicalAdapter
import com.draderen.careworkerapp.data_legacy.model.clinical.ACMedicalHistoryDocument
import kotlinx.coroutines.flow.Flow

class MedicalHistoryUseCase(private val dataSource: ClinicalAdapter<ACMedicalHistoryDocument>) {

    fun getMedicalHistory(clientId: Int): Flow<List<ACMedicalHistoryDocument>> {
        dataSource.setClientIdInternal(clientId)
        dataSource.setSearch("medical_history")
        return dataSource.fetchPage(clientId, "medical_history")
    }
}
