/*
 * Fetches the active care plan of one client over HTTP and serves it as a repository of that
 * plan's interventions. load turns a filter fixed to the active status into request parameters,
 * builds the path from clientId, and passes a callback that unwraps the returned plan into a list.
 * Errors go straight through to the caller's list callback, and a null callback drops both
 * outcomes.
 */
package com.draderen.careworkerapp.data_legacy.http.adapter.careplan2

import app.data.model.PagedList
import app.data.model.ValueHolder
import app.http.HttpRequestAdapter
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Filter
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import data.source.Repository
import java.util.Locale
import callback.ListCallback
import callback.ResultCallback

class ClientActiveCarePlansRequest(params: RequestContext, extra: Any?, clientId: Int) :
    HttpRequestAdapter(params, extra), Repository<ACCarePlan2Intervention> {
    var clientId: Int = clientId
        private set
    private val filter = ACCarePlan2Filter().apply {
        // Only the status list is set, and the filter is never changed afterwards, so every load
        // sends the same parameters.
        statuses = listOf(ACCarePlan2.STATUS_ACTIVE)
    }
    private val serializer by lazy { ACHttpCarePlan2FilterSerializer() }

    override fun load(callback: ListCallback<ACCarePlan2Intervention>?) {
        val filterMap = serializer.toMap(filter)
        // Locale.US keeps the id in ASCII digits whatever the device locale, so the path stays
        // valid.
        getObjectRequest(ACCarePlan2::class.java,
            String.format(Locale.US, "m/api/v1/clinical/client/%d/careplans/active", clientId),
            filterMap,
            ActiveCarePlansCallback(callback)
        )
    }

    // Loads the active care plan and hands only its interventions to the list callback
    private class ActiveCarePlansCallback(private val callback: ListCallback<ACCarePlan2Intervention>?) : ResultCallback<ACCarePlan2> {
        override fun onResult(result: ValueHolder<ACCarePlan2>) {
            callback?.onSuccess(PagedList(result.value.interventions))
        }

        override fun error(exc: Throwable) {
            callback?.error(exc)
        }
    }

    companion object {
    }
}
