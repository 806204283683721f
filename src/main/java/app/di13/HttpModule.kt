/*
 * Builds HTTP-facing services for the held Context. createTag turns that context into a request
 * tag, and callers pass the tag with a RequestContext into the other factories. Each factory
 * simply constructs its service from those two values.
 */
package app.di13

import android.content.Context
import app.employee.api.AuthService
import app.employee.api.EmployeePropertiesRequest
import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.scheduler.adapter.ScheduleOfferQuery
import app.services.ApplicationServices
import app.session6.SessionManagementChecker
import app.reports.JobTaskQueryImpl
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext

class HttpModule(private val context: Context) {
    fun createHttpAdapter(params: RequestContext, tag: Any): AuthService {
        return AuthService(params, tag)
    }

    fun createRequestAdapter(params: RequestContext, tag: Any): JobTaskQueryImpl {
        return JobTaskQueryImpl(params, tag)
    }

    /**
     * Takes the tag first, unlike the other factories here, but ScheduleOfferQuery still receives
     * params before tag.
     */
    fun createApiAdapter(tag: Any, params: RequestContext): ScheduleOfferQuery {
        return ScheduleOfferQuery(params, tag)
    }

    fun createApiRepository(
        params: RequestContext,
        httpAdapter: AuthService
    ): SessionManagementChecker {
        return SessionManagementChecker(params, httpAdapter)
    }

    fun createHttpClient(params: RequestContext, tag: Any): EmployeePropertiesRequest {
        return EmployeePropertiesRequest(params, tag)
    }

    fun createTag(): Any {
        return HttpRequestAdapter.describeObject(context)
    }

    /**
     * Fetches the user context from the session component on each call instead of keeping a copy.
     */
    fun getUserContext(): ACUserContext {
        return ApplicationServices.getSessionComponent()
            .userContext()
    }
}
