/*
 * Reads and writes the goals of one visit through one clinical URL built from the visit id. load
 * sends a GET with the request context as parameters and gives ArrayRequest a database request
 * built from a VisitGoalDao for the same visit. deliverEntity PUTs one goal as JSON to that URL,
 * and loadById is not offered.
 */
package com.draderen.careworkerapp.data_legacy.http.adapter.careplan2

import app.careplan.validation.VisitGoalDao
import app.http.HttpRequestAdapter
import app.http.RequestContext
import careplan2.VisitGoalService
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import httprequest.ArrayRequest
import httprequest.VoidRequest
import java.util.Locale
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback

class VisitGoalsRequest(visitId: Int, params: RequestContext, extra: Any?, ignoreDbRequests: Boolean)
    : HttpRequestAdapter(params, extra, ignoreDbRequests), VisitGoalService {
    var visitId: Int = visitId
        private set
    /**
     * Built once from the constructor argument, so the url keeps pointing at the original visit
     * for the object's whole life.
     */
    private val url: String = String.format(Locale.US, "m/api/v1/clinical/visits/%d/goals", visitId)
    private val goalsProvider by lazy { VisitGoalDao(visitId, dbHelper) }

    override fun loadById(id: Int?, callback: ResultCallback<ACCarePlan2VisitGoal>?) {
        // The error is handed to the callback rather than thrown; a null callback hears nothing.
        callback?.error(NoSuchMethodError("Method not supported"))
    }

    override fun deliverEntity(visitGoal: ACCarePlan2VisitGoal, callback: CompletionCallback?) {
        putRequest(url, visitGoal.toJson(), VoidRequest(callback))
    }

    override fun load(callback: ListCallback<ACCarePlan2VisitGoal>?) {
        getRequest(url, params, ArrayRequest(Array<ACCarePlan2VisitGoal>::class.java, newDbRequest(goalsProvider), callback))
    }

    companion object {
    }
}
