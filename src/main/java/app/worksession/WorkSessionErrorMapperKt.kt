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
 * Checks run in order. An incomplete exception outside these four subtypes is reported as
 * IncompleteOther, so a new subtype needs its own branch.
 */
private fun ACWorkSessionIncompleteException.toIncompleteAnalytics(): PageViewEvent.ClockOutEvent.ClockOutError = when (this) {
    is ACCarePlan2VisitGoalIncompleteException -> PageViewEvent.ClockOutEvent.ClockOutError.IncompleteActivityError.IncompleteGoals
    is ACCarePlan2VisitInterventionIncompleteException -> PageViewEvent.ClockOutEvent.ClockOutError.IncompleteActivityError.IncompleteInterventions
    is ACCarePlan2VisitSignatureIncompleteException -> PageViewEvent.ClockOutEvent.ClockOutError.IncompleteActivityError.IncompleteVisitSignature
    is ACCarePlan2VisitServiceFormIncompleteException -> PageViewEvent.ClockOutEvent.ClockOutError.IncompleteActivityError.IncompleteMandatoryForms
    else -> PageViewEvent.ClockOutEvent.ClockOutError.IncompleteActivityError.IncompleteOther
}


/**
 * Only HttpRequestException keeps a status code. All other throwables become OtherError with just
 * their message.
 */
private fun Throwable.toThrowableAnalytics(): PageViewEvent.ClockOutEvent.ClockOutError = when (this) {
    is HttpRequestException -> {
        PageViewEvent.ClockOutEvent.ClockOutError.NetworkError(this::class.java.simpleName, message, statusCode)
    }
    else -> {
        // A null message becomes the string "null" here, not an exception.
        PageViewEvent.ClockOutEvent.ClockOutError.Other(message.toString())
    }
}

/**
 * Unlisted work-session exceptions fall back to OtherWarning.
 */
private fun ACWorkSessionException.toWorkSessionAnalytics(): PageViewEvent.ClockOutEvent.ClockOutWarning = when (this) {
    is ACWorkSessionGeocodeClientException -> PageViewEvent.ClockOutEvent.ClockOutWarning.UnknownClientLocationWarning
    is ACWorkSessionGeocodeUserException -> PageViewEvent.ClockOutEvent.ClockOutWarning.UnknownUserLocationWarning
    is ACWorkSessionProximityException -> PageViewEvent.ClockOutEvent.ClockOutWarning.ProximityWarning
    else -> PageViewEvent.ClockOutEvent.ClockOutWarning.OtherWarning
}
