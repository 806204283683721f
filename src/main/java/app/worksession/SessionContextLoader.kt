/*
 * Resolves the client and service behind a work session through two adapter callbacks and returns
 * them together. prepareSession chains fetchClient and then fetchService, so the service lookup
 * starts only after a client arrives, and both steps share one error handler. Each fetch turns an
 * empty result into ACDataNotFoundException with a localized message, thrown from onResult instead
 * of being passed to the error lambda.
 */
package app.worksession

import android.content.Context
import callback.ResultCallback
import app.client.ClientAdapter
import app.data.model.ValueHolder
import app.scheduler.adapter.ACServiceAdapter
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.core.exceptions.ACDataNotFoundException

class SessionContextLoader(
    private val context: Context,
    private val clientAdapter: ClientAdapter,
    private val serviceAdapter: ACServiceAdapter
) {

    // Loads the session's client, then its service, and attaches the client location before reporting success.
    fun prepareSession(
        workSession: ACWorkSession,
        visit: ACVisit?,
        success: (ACWorkSession, ACClient, ACService) -> Unit,
        error: (Throwable) -> Unit
    ) {
        val onError = { throwable: Throwable -> error(throwable) }
        // The ids are converted with toInt() because both private fetch helpers take Int ids.
        fetchClient(workSession.clientId.toInt(), { client ->
            fetchService(workSession.serviceId.toInt(), { service ->
                workSession.setClientLocation(client, service, visit)
                // setClientLocation runs before success, so callers get the session with its
                // location already set from the client, the service and the visit, which may be
                // null.
                success(workSession, client, service)
            }, onError)
        }, onError)
    }

    private fun fetchClient(
        clientId: Int,
        success: (ACClient) -> Unit,
        error: (Throwable) -> Unit
    ) {
        clientAdapter.fetchClient(clientId, object : ResultCallback<ACClient> {
            override fun error(throwable: Throwable) {
                error(throwable)
            }

            override fun onResult(holder: ValueHolder<ACClient>) {
                val patient = holder.value
                // A holder with no value counts as a missing patient, and success is then never
                // called, so the service lookup never starts.
                if (patient == null) {
                    throw ACDataNotFoundException(context.getString(R.string.error_patient_not_found))
                }
                success(patient)
            }
        })
    }

    private fun fetchService(
        serviceId: Int,
        success: (ACService) -> Unit,
        error: (Throwable) -> Unit
    ) {
        serviceAdapter.loadService(serviceId, object : ResultCallback<ACService> {
            override fun error(throwable: Throwable) {
                error(throwable)
            }

            override fun onResult(holder: ValueHolder<ACService>) {
                val service = holder.value
                // An empty holder here stops the chain before setClientLocation and success run.
                if (service == null) {
                    throw ACDataNotFoundException(context.getString(R.string.error_service_not_found))
                }
                success(service)
            }
        })
    }
}
