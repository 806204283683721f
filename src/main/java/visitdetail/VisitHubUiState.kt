/*
 * Holds the visit hub screen's state: a client session plus six separately loaded async results
 * for the visit, client, service, risks, facility visits and virtual visit. Each result starts as
 * LoadingResult until it is replaced. Because this is a data class, each update produces a new
 * copy, and combinedState is computed again when that copy is constructed. The visit type and
 * permissions are carried alongside the results but do not affect combinedState.
 */
package visitdetail

import app.session.ClientSession
import app.session.VisitHubType
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import result.AsyncResult
import result.AsyncResult.ErrorResult
import result.AsyncResult.LoadingResult
import result.AsyncResult.SuccessResult

data class VisitHubUiState(
    val data: ClientSession,
    val visitState: AsyncResult<ACVisit?> = LoadingResult(),
    val clientState: AsyncResult<ACClient?> = LoadingResult(),
    val serviceState: AsyncResult<ACService?> = LoadingResult(),
    val risksState: AsyncResult<List<ACRisk?>?> = LoadingResult(),
    val facilityState: AsyncResult<List<ACVisit>?> = LoadingResult(),
    val virtualVisitState: AsyncResult<ACVirtualVisit?> = LoadingResult(),
    val visitType: VisitHubType? = app.session.VisitHubType.DEFAULT,
    val permissionsStates: PermissionsState = PermissionsState()
) {
    // All states loaded, otherwise the first error in this order, otherwise still loading.
    val combinedState: VisitLoadState = when {
        // Only the result type is checked here, so a success holding null still counts, and the
        // loaded values never change the outcome.
        clientState is SuccessResult &&
                visitState is SuccessResult &&
                serviceState is SuccessResult &&
                risksState is SuccessResult &&
                facilityState is SuccessResult &&
                virtualVisitState is SuccessResult -> {
            VisitLoadState.EmptyState
        }

        // The checks run in order, so one error outweighs any state still loading. For example, a
        // failed risks load with the client still loading yields the risks error, while a failed
        // client and failed risks yield the client error.
        clientState is ErrorResult -> {
            VisitLoadState.LoadError(clientState.exception)
        }

        visitState is ErrorResult -> {
            VisitLoadState.LoadError(visitState.exception)
        }

        serviceState is ErrorResult -> {
            VisitLoadState.LoadError(serviceState.exception)
        }

        risksState is ErrorResult -> {
            VisitLoadState.LoadError(risksState.exception)
        }

        facilityState is ErrorResult -> {
            VisitLoadState.LoadError(facilityState.exception)
        }

        virtualVisitState is ErrorResult -> {
            VisitLoadState.LoadError(virtualVisitState.exception)
        }

        else -> {
            // Reached when no result is an error and at least one is not yet a success.
            VisitLoadState.LoadingState
        }
    }
}
