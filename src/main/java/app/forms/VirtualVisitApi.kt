package app.forms

import app.data.model.ValueHolder
import app.http.HttpRequestAdapter
import app.http.RequestContext
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVirtualVisit
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import httprequest.GenericRequest
import org.json.JSONObject
import java.util.Locale

@Instrumented
class VirtualVisitApi(params: RequestContext, baseUrl: Any?) : HttpRequestAdapter(params,
    baseUrl
), VirtualVisitApi2 {
    /**
     * A null visitId yields an empty JSON object, with no visit_id key at all.
     */
    private fun buildVisitIdBody(visitId: Int?): String {
        val visitIdObject = JSONObject()
        if (visitId != null) {
            visitIdObject.put("visit_id", visitId)
        }
        return JSONObjectInstrumentation.toString(visitIdObject)
    }

    /**
     * Sends the visit id to the invite endpoint of the visit.
     *
     * @param visitId The visit id, used in the path and in the request body.
     * @param callback A [ResultCallback] callback, also told about errors.
     */
    override fun sendInvite(visitId: Int?, callback: ResultCallback<ACVirtualVisit>?) {
        try {
            // Locale.US keeps ASCII digits whatever the device locale; a null visitId puts the
            // text "null" into the path.
            deleteRequest(
                String.format(
                    Locale.US,
                    "m/api/v1/scheduler/virtual_visits/%d/invite",
                    visitId
                ),
                buildVisitIdBody(visitId),
                GenericRequest<ACVirtualVisit>(
                    ACVirtualVisit::class.java, callback
                )
            )
        } catch (e: Exception) {
            // Exceptions thrown while the request is built or queued go to the callback, not the
            // caller; without a callback they are dropped.
            callback?.error(e)
        }
    }

    /**
     * Sends the visit id to the virtual visits endpoint.
     *
     * @param visitId The visit id, sent in the request body.
     * @param callback A [ResultCallback] callback, also told about errors.
     */
    override fun submitVisitId(visitId: Int?, callback: ResultCallback<ACVirtualVisit>?) {
        try {
            // This endpoint carries the visit id only in the body, not in the path.
            deleteRequest(
                "m/api/v1/scheduler/virtual_visits",
                buildVisitIdBody(visitId),
                GenericRequest<ACVirtualVisit>(
                    ACVirtualVisit::class.java, callback
                )
            )
        } catch (e: Exception) {
            callback?.error(e)
        }
    }

    /**
     * Passes errors through unchanged but drops null results, so cb never gets onResult(null).
     */
    class VirtualVisitCallback(private val cb: ResultCallback<ACVirtualVisit>?) :
        ResultCallback<ACVirtualVisit> {
        override fun error(e: Throwable?) {
            cb?.error(e)
        }

        override fun onResult(result: ValueHolder<ACVirtualVisit>?) {
            result?.let { cb?.onResult(it) }
        }
    }

    /**
     * The virtual visit of the visit with this id.
     */
    override fun loadById(id: Int?, callback: ResultCallback<ACVirtualVisit>?) {
        getByVisitId(id, callback)
    }

    /**
     * With no try/catch here, exceptions from building the request reach the caller. A null
     * visitId puts "null" into the path.
     */
    fun getByVisitId(visitId: Int?, callback: ResultCallback<ACVirtualVisit>?) {
        val urlString = String.format(
            Locale.US,
            "m/api/v1/scheduler/virtual_visits/by_visit_id/%d",
            visitId
        )
        getRequest(
            urlString, null,
            GenericRequest<ACVirtualVisit>(
                ACVirtualVisit::class.java,
                VirtualVisitCallback(callback)
            )
        )
    }

    companion object
}
