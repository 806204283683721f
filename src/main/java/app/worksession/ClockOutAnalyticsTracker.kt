/*
 * Sends clock-out flow analytics events through an AnalyticsSink and ties every event of one flow
 * together with a shared random flow id. retryClockOut starts a flow: it creates a new UUID,
 * stores it and logs a started event that includes the work session id and source. The other three
 * methods reuse that stored id to log a fail, warning or success event for the same visit, service
 * and client. Service and client ids are passed as null when absent.
 */
package app.worksession

import analytics.AnalyticsSink
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.data_legacy.model.worksession.ACWorkSessionClockOutParams
import java.util.UUID

class ClockOutAnalyticsTracker(
    private val analyticsHelper: AnalyticsSink,
) : WorkSessionClockOutController {
    /**
     * Only retryClockOut sets this property, and it is lateinit, so calling any other method first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var clockOutFlowUuid: String

    override fun clockOut(clockOutParams: ACWorkSessionClockOutParams, clockOutError: PageViewEvent.ClockOutEvent.ClockOutError) {
        val event = PageViewEvent.ClockOutEvent.fail(
            clockOutFlowUuid = clockOutFlowUuid,
            visitId = clockOutParams.workSession.visitId,
            error = clockOutError,
            serviceId = clockOutParams.service?.id,
            clientId = clockOutParams.client?.id
        )
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    override fun clockOutWithTracking(clockOutParams: ACWorkSessionClockOutParams, clockOutWarning: PageViewEvent.ClockOutEvent.ClockOutWarning) {
        val event = PageViewEvent.ClockOutEvent.warningError(
            clockOutFlowUuid = clockOutFlowUuid,
            visitId = clockOutParams.workSession.visitId,
            clockOutWarning = clockOutWarning,
            serviceId = clockOutParams.service?.id,
            clientId = clockOutParams.client?.id
        )
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    override fun cancelClockOut(clockOutParams: ACWorkSessionClockOutParams) {
        val event = PageViewEvent.ClockOutEvent.success(
            clockOutFlowUuid = clockOutFlowUuid,
            visitId = clockOutParams.workSession.visitId,
            serviceId = clockOutParams.service?.id,
            clientId = clockOutParams.client?.id
        )
        analyticsHelper.trackEvent(event.event, event.extra)
    }

    override fun retryClockOut(clockOutParams: ACWorkSessionClockOutParams) {
        // Each call makes a fresh id, so each retry begins a new flow and the events that follow
        // are grouped under it.
        val clockOutFlowUuid = UUID.randomUUID().toString()
        this.clockOutFlowUuid = clockOutFlowUuid
        val event = PageViewEvent.ClockOutEvent.started(
            clockOutFlowUuid = clockOutFlowUuid,
            visitId = clockOutParams.workSession.visitId,
            workSessionId = clockOutParams.workSession.id,
            source = clockOutParams.clockOutSource,
            serviceId = clockOutParams.service?.id,
            clientId = clockOutParams.client?.id
        )
        analyticsHelper.trackEvent(event.event, event.extra)
    }
}
