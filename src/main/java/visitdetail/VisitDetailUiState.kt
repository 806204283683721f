/*
 * Holds the visit detail screen state: five separately loaded AsyncResult values, section
 * visibility flags and permissions. Every flag defaults to false, so a caller only has to supply
 * the five results.
 */
package visitdetail

import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACFundingBlock
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import result.AsyncResult

/**
 * The visit, risks and funding results may hold null once loaded, unlike the service and client
 * results.
 */
data class VisitDetailUiState(
    val serviceState: AsyncResult<ACService>,
    val visitState: AsyncResult<ACVisit?>,
    val clientState: AsyncResult<ACClient>,
    val risksState: AsyncResult<List<ACRisk>?>,
    val fundingState: AsyncResult<List<ACFundingBlock>?>,

    val showVisitNotes: Boolean = false,
    val showPremiums: Boolean = false,
    val showContacts: Boolean = false,
    val showFunding: Boolean = false,
    val showVisitTags: Boolean = false,
    val isHighRisk: Boolean = false,

    val permissionsState: VisitDetailPermissionsState = VisitDetailPermissionsState()
)
