/*
 * Supplies risk-assessment documents for a visit, querying the clinical document source with the
 * "risk_assessment" type only for completed visits.
 */
package app.injection3

import adapter.ClinicalDocumentQuery
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class RiskUseCase(
    private val dataSource: ClinicalDocumentQuery<ACRiskDocument>
) {
    fun getRisks(visitId: Int, isCompleted: Boolean): Flow<List<ACRiskDocument>> {
        return if (isCompleted) {
            dataSource.fetchPage(visitId, "risk_assessment")
        } else {
            // An incomplete visit gets one empty list rather than a flow with no emission.
            flowOf(emptyList())
        }
    }
}
