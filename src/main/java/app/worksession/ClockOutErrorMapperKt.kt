/*
 * Turns clock-out exceptions into the analytics error and warning values that clock-out events
 * carry. Each function is a when over the receiver's concrete type. Only the listed subclasses get
 * a specific value, and any other instance falls into a catch-all case.
 */
package app.worksession

import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACCarePlan2VisitGoalIncompleteException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACCarePlan2VisitInterventionIncompleteException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACCarePlan2VisitServiceFormIncompleteException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACCarePlan2VisitSignatureIncompleteException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionGeocodeClientException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionGeocodeUserException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionIncompleteException
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException
import com.draderen.httpclient.exception.HttpRequestException

/**
 * Maps the four care plan incompleteness exceptions (goals, interventions, visit signature and
 * mandatory service forms) to matching values; any other incomplete exception becomes
 * IncompleteOther.
 */
fun ACWorkSessionIncompleteException.toIncompleteAnalytics(): PageViewEvent.ClockOutEvent.ClockOutError = when (this) {
    is ACCarePlan2VisitGoalIncompleteException -> PageViewEvent.ClockOutEvent.ClockOutError.IncompleteActivityError.IncompleteGoals
    is ACCarePlan2VisitInterventionIncompleteException -> PageViewEvent.ClockOutEvent.ClockOutError.IncompleteActivityError.IncompleteInterventions
    is ACCarePlan2VisitSignatureIncompleteException -> PageViewEvent.ClockOutEvent.ClockOutError.IncompleteActivityError.IncompleteVisitSignature
    is ACCarePlan2VisitServiceFormIncompleteException -> PageViewEvent.ClockOutEvent.ClockOutError.IncompleteActivityError.IncompleteMandatoryForms
    else -> PageViewEvent.ClockOutEvent.ClockOutError.IncompleteActivityError.IncompleteOther
}


fun Throwable.toThrowableAnalytics(): PageViewEvent.ClockOutEvent.ClockOutError = when (this) {
    is HttpRequestException -> {
        // Keeps the concrete exception's simple class name along with its message and status code,
        // so network failures can be told apart by type and HTTP status.
        PageViewEvent.ClockOutEvent.ClockOutError.NetworkError(this::class.java.simpleName, message, statusCode)
    }
    else -> {
        // The message is nullable, and toString on a null message gives the text "null" instead of
        // failing.
        PageViewEvent.ClockOutEvent.ClockOutError.Other(message.toString())
    }
}

/**
 * Location lookup failures for the client or the user, and proximity failures, each get their own
 * warning; everything else becomes OtherWarning.
 */
fun ACWorkSessionException.toWorkSessionAnalytics(): PageViewEvent.ClockOutEvent.ClockOutWarning = when (this) {
    is ACWorkSessionGeocodeClientException -> PageViewEvent.ClockOutEvent.ClockOutWarning.UnknownClientLocationWarning
    is ACWorkSessionGeocodeUserException -> PageViewEvent.ClockOutEvent.ClockOutWarning.UnknownUserLocationWarning
    is ACWorkSessionProximityException -> PageViewEvent.ClockOutEvent.ClockOutWarning.ProximityWarning
    else -> PageViewEvent.ClockOutEvent.ClockOutWarning.OtherWarning
}
