/*
 * Builds the dependencies of the care plan completion presenter from the request context and the
 * care plan config: a submission mapper, a form builder and an HTTP adapter that serves as the
 * CarePlan2Service. Each call creates a new instance, so a caller that needs one shared object
 * must cache it.
 */
package com.draderen.careworkerapp.controllers.patient.careplan2

import app.careplan.filter.CarePlanFormBuilder
import careplan2.CarePlan2Service
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.ACCarePlan2HttpAdapter
import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.net.json.Form2SubmissionMapper

class ACCarePlan2CompleteItemInjector(private val params: RequestContext,
        private val config: ACCarePlan2Config) : IACCarePlan2CompleteItemContract.Injector {

    override fun getCarePlanService() = Form2SubmissionMapper()

    override fun getItemService() =
            CarePlanFormBuilder(params.context,
                    config)

    override fun getFormService(): CarePlan2Service = ACCarePlan2HttpAdapter(params,
            HttpRequestAdapter.describeObject(params.context))
}
