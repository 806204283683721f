/*
 * Reports Keycloak token and authorization failures as analytics events. Each public method builds
 * a property map from its arguments, merges in the exception parameters the caller supplies, and
 * hands the map to logKeycloakLog. That method decides whether the event is reported, removes null
 * values, and sends it to the current logger and to Timber.
 */
package logging2

import analytics2.Feature
import timber.log.Timber

object KeycloakErrorLogger {

    // Only reported when the type is 0 or the token was fresh; null values are dropped
    private fun logKeycloakLog(message: String, properties: Map<String, Any?>) {
        // TYPE must equal the Int 0 exactly, so a Long 0L or the string "0" does not pass, and
        // IS_TOKEN_FRESH must be the Boolean true. For example, {type=0, origin=x} passes and
        // {type=1, is_token_fresh=false} does not.
        val toLogLines = properties[TokenLogConstants.TYPE] == 0 || properties[TokenLogConstants.IS_TOKEN_FRESH] == true
        if(toLogLines) {
            // Nulls are removed so the map fits the non-null Map<String, Any> that logEvent takes;
            // for example, {origin=a, issuer=null} becomes {origin=a}.
            val nonNullProperties = properties.mapNotNull { (key, value) -> value?.let { key to value } }.toMap()
            // Each accepted event goes both to the event logger under KEYCLOAK and to Timber.
            LoggerProvider.getLogger().logEvent(Feature.KEYCLOAK, message, nonNullProperties)
            Timber.i("$SOURCE: $message $nonNullProperties")
        }
    }

    fun logAuthorizationIntentError(origin: String, exception: Exception) {
        logKeycloakLog(
            TokenLogConstants.AUTHORIZATION_INTENT_ERROR,
            mapOf(
                TokenLogConstants.ORIGIN to origin,
                TokenLogConstants.ROOT_CAUSE to exception.localizedMessage
            )
        )
    }

    fun logPerformTokenRequestError(origin: String, exceptionParams: Map<String, Any?>) {
        // Map plus keeps the right-hand value on a clash, so a key in exceptionParams such as
        // origin replaces the value given here.
        logKeycloakLog(
            TokenLogConstants.PERFORM_TOKEN_REQUEST_ERROR,
            mapOf(TokenLogConstants.ORIGIN to origin) + exceptionParams,
        )
    }

    fun logFetchFromIssuerError(origin: String, issuer: String, exceptionParams: Map<String, Any?>) {
        logKeycloakLog(
            TokenLogConstants.FETCH_FROM_ISSUER_ERROR,
            mapOf(
                TokenLogConstants.ORIGIN to origin,
                TokenLogConstants.ISSUER to issuer
            ) + exceptionParams
        )
    }

    /**
     * A true isTokenFresh is enough for the event to be reported. The token suffixes are optional
     * and are left out of the output when null.
     */
    fun logPerformActionWithFreshTokensError(origin: String, exceptionParams: Map<String, Any?>, isTokenFresh: Boolean, oldTokenLastFiveCharacters: String?, newTokenLastFiveCharacters: String?) {
        val logProperties = mapOf(
            TokenLogConstants.ORIGIN to origin,
            TokenLogConstants.TOKEN_BEFORE_REFRESH to oldTokenLastFiveCharacters,
            TokenLogConstants.TOKEN_AFTER_REFRESH to newTokenLastFiveCharacters,
            TokenLogConstants.IS_TOKEN_FRESH to isTokenFresh
        )  + exceptionParams
        logKeycloakLog(
            TokenLogConstants.PERFORM_ACTION_WITH_FRESH_TOKENS_ERROR,
            logProperties
        )
    }

    object TokenLogConstants {
        const val PERFORM_TOKEN_REQUEST_ERROR = "perform_token_request_error"
        const val AUTHORIZATION_INTENT_ERROR = "authorization_request_intent_error"
        const val FETCH_FROM_ISSUER_ERROR = "fetch_from_issuer_error"
        const val PERFORM_ACTION_WITH_FRESH_TOKENS_ERROR = "perform_action_with_fresh_tokens_error"
        const val ORIGIN = "origin"
        const val ROOT_CAUSE = "rootCause"
        const val ISSUER = "issuer"
        const val TYPE = "type"
        const val IS_TOKEN_FRESH = "is_token_fresh"
        const val TOKEN_BEFORE_REFRESH = "token_before_refresh"
        const val TOKEN_AFTER_REFRESH = "token_after_refresh"
    }

    private const val SOURCE = "KeycloakLogger"
}
