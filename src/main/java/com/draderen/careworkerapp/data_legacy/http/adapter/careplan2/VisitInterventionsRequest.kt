/*
 * Reads and writes the interventions of one visit through a scheduler URL built from the visit id.
 * The visit goals use a clinical path instead. load sends a GET with the request context as
 * parameters and gives ArrayRequest a database request made from a VisitInterventionDao for the
 * same visit. deliverEntity PUTs one intervention as JSON. loadById and saveVisitIntervention make
 * no request and report a NoSuchMethodError.
 */
package com.draderen.careworkerapp.data_legacy.http.adapter.careplan2

import app.careplan.validation.VisitInterventionDao
import app.http.HttpRequestAdapter
import app.http.RequestContext
import careplan2.VisitInterventionService
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import httprequest.ArrayRequest
import httprequest.VoidRequest
import java.util.Locale
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback

class VisitInterventionsRequest(visitId: Int, params: RequestContext, extra: Any?, ignoreDb: Boolean)
    : HttpRequestAdapter(params, extra, ignoreDb), VisitInterventionService {
    var visitId: Int = visitId
        private set
    private val url: String = String.format(Locale.US, "m/api/v1/scheduler/visits/%d/interventions", visitId)
    /**
     * Lazy, so the DAO and dbHelper are first used by load; deliverEntity never creates them.
     */
    private val interventionsProvider by lazy { VisitInterventionDao(visitId, dbHelper) }

    override fun loadById(id: String?, callback: ResultCallback<ACCarePlan2VisitIntervention>?) {
        // The error is passed to the callback, not thrown, so callers must handle it in error();
        // with a null callback the call is silently ignored.
        callback?.error(NoSuchMethodError("Method not supported"))
    }

    override fun deliverEntity(visitIntervention: ACCarePlan2VisitIntervention, callback: CompletionCallback?) {
        putRequest(url, visitIntervention.toJson(), VoidRequest(callback))
    }

    /**
     * This path never saves. Only deliverEntity sends a PUT, so callers that need the data
     * stored must use it.
     */
    override fun saveVisitIntervention(visitIntervention: ACCarePlan2VisitIntervention, callback: CompletionCallback?) {
        callback?.error(NoSuchMethodError("Method not supported"))
    }

    override fun load(callback: ListCallback<ACCarePlan2VisitIntervention>?) {
        getRequest(url, params, ArrayRequest(Array<ACCarePlan2VisitIntervention>::class.java, newDbRequest(interventionsProvider), callback))
    }

    companion object {
    }
}
