/*
 * Sends HTTP requests on behalf of a tagged caller. It builds the URL from the task runner's API
 * host, sets a JSON body and picks authentication through feature flags. get, post, put and delete
 * all go through submit, each with its own method code. submit checks the session, then either
 * refreshes tokens through AppAuth before sending or sets Basic credentials from the public and
 * private keys. sendRequest sets the body, logs the URL and dispatches through the CacheManager
 * from the companion, along with the constructor's tag. Failures reach the caller only through the
 * parser's errorHandler.
 */
package datasource

import android.content.Context
import app.http.RequestContext
import app.net.CookieUtils
import app.net.EndpointUrl
import auth.AuthErrorPolicy
import auth.toErrorMap
import auth.AuthStateStore
import cache.CacheManager
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.httpclient.exception.HttpConnectionException
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import timber.log.Timber
import java.io.UnsupportedEncodingException
import logging2.KeycloakErrorLogger
import logging2.LoggerHolder
import logging2.LoggerProvider
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.rentarex.ApiRequest
import net.rentarex.ResponseParser
import org.json.JSONObject

@Instrumented
open class BaseRemoteDataSource(
    private val requestParams: RequestContext,
    private val tag: Any
) : RemoteDataSource {

    companion object ClientProvider {
        private var clientInstance: CacheManager? = null

        /**
         * Returns clientInstance when it is set, otherwise the CacheManager from getInstance for
         * the given context.
         */
        fun obtainClient(context: Context): CacheManager {
            return clientInstance ?: CacheManager.getInstance(context)
        }
    }

    private fun sendRequest(
        url: String,
        request: ApiRequest<*>,
        headers: Map<String, String>?,
        body: String?,
        handler: ResponseParser<*>?
    ) {
        try {
            // Only one body is set. A non-null body wins, and headers are serialized as a JSON
            // object into the body only when body is null. With both null, no body is set.
            when {
                body != null ->
                    request.setBody(
                        body.toByteArray(),
                        "application/json; charset=utf-8"
                    )
                headers != null ->
                    request.setBody(
                        JSONObjectInstrumentation.toString(JSONObject(headers)).toByteArray(),
                        "application/json; charset=utf-8"
                    )
            }
        } catch (e: UnsupportedEncodingException) {
            // An encoding failure is reported to the handler, but the request is still logged and
            // dispatched below.
            handler?.errorHandler?.postError(e)
        }
        LoggerHolder.logger.d("HTTP", url)
        obtainClient(requestParams.context).dispatch(request, tag)
    }

    fun <T> submit(
        method: Int,
        path: String,
        urlArgs: Map<String, Any?>? = null,
        postBody: String? = null,
        headers: Map<String, String>? = null,
        request: ResponseParser<T>? = null
    ) {
        val queryParams = urlArgs
        val body = postBody
        val handler = request
        val endpointUrl = EndpointUrl(
            requestParams.taskRunner.apiHost,
            path,
            queryParams
        )

        // Only spaces are replaced after the URL is built, so a path "a b" becomes "a%20b".
        val url = endpointUrl.buildUrl().replace(" ", "%20")

        // With an invalid session no request is created. The failure goes to the handler's
        // errorHandler and goes unreported when handler is null.
        if (requestParams.sessionStore.isValid) {
            val request = ApiRequest<T>(method, url, handler)

            // Null fields become empty strings, so the isNotEmpty checks below cover both null and
            // empty values.
            val publicKey = requestParams.taskRunner.publicKey ?: ""
            val privateKey = requestParams.taskRunner.privateKey ?: ""
            val accessToken = requestParams.taskRunner.token ?: ""

            if (isEnabled(FeatureFlag2.TOKEN_AUTH)) {
                // Without an access token, the request is sent with no authorization token.
                if (accessToken.isNotEmpty()) {
                    val authService = AuthorizationService(requestParams.context)
                    val authStateStore = AuthStateStore.getInstance(requestParams.context)
                    val authState = authStateStore.getState()

                    // With NO_AUTH_CONFIG on and no last authorization response, the request is sent without
                    // refreshing tokens.
                    if (isEnabled(FeatureFlag2.NO_AUTH_CONFIG) &&
                        authState.lastAuthorizationResponse == null) {

                        // Here authService is disposed only after sendRequest, and the return
                        // skips the token refresh entirely.
                        sendRequest(url, request, headers, body, handler)
                        authService.dispose()
                        return
                    }

                    // Captured before the refresh, so the error log can report the state the
                    // refresh started from.
                    val errorTokenNotAvailable = !authState.needsTokenRefresh
                    val tokenStored = authState.accessToken

                    // The request is sent from inside this callback, so it goes out only after the
                    // refresh completes. Each path through the callback disposes authService once.
                    authState.performActionWithFreshTokens(authService) { token, idToken, ex ->
                        if (ex != null) {
                            KeycloakErrorLogger.logPerformActionWithFreshTokensError(
                                "BaseRemoteDataSource",
                                ex.toErrorMap(),
                                errorTokenNotAvailable,
                                tokenStored,
                                token
                            )

                            // Only this code and type combination clears cookies; logging and the
                            // transient check still follow.
                            if (ex.code == 2002 && ex.type == AuthorizationException.TYPE_OAUTH_TOKEN_ERROR) {
                                CookieUtils.clearCookies()
                            }

                            // A transient error posts HttpConnectionException and returns without
                            // sending. Any other error falls through and sends the request without
                            // an auth header.
                            if (AuthErrorPolicy.isTransientError(ex)) {
                                handler?.errorHandler?.postError(
                                    HttpConnectionException(url, method, body)
                                )
                                authService.dispose()
                                return@performActionWithFreshTokens
                            }

                            LoggerProvider.getLogger().error("BaseRemoteDataSource", ex)
                        } else {
                            idToken?.let { tokenId ->
                                authStateStore.setIdToken(tokenId)
                            }

                            // A null access token leaves the request without an auth header, but
                            // it is still sent.
                            if (token != null) {
                                authStateStore.setAccessToken(token)
                                request.setAuthHeader(token)
                            } else {
                                Timber.i("Access token is null")
                            }
                        }

                        authService.dispose()
                        sendRequest(url, request, headers, body, handler)
                    }
                } else {
                    // With TOKEN_AUTH on but no stored token, no AuthorizationService is created
                    // and the request goes out unauthenticated.
                    sendRequest(url, request, headers, body, handler)
                }
            } else {
                // publicKey and privateKey go as the Basic credentials, as HttpRequestAdapter
                // sends them. They are added only when both are non-empty.
                if (publicKey.isNotEmpty() && privateKey.isNotEmpty()) {
                    // The nullable fields are passed as they are; both are known to be non-empty
                    // at this point.
                    request.setCredentials(
                        requestParams.taskRunner.publicKey,
                        requestParams.taskRunner.privateKey
                    )
                }
                sendRequest(url, request, headers, body, handler)
            }
        } else {
            if (handler != null) {
                handler.errorHandler?.postError(
                    HttpConnectionException(url, method, body)
                )
            }
        }
    }


    /**
     * The OrderedParams map becomes the query arguments, including any order and asc entries from
     * orderBy. Null params gives no arguments.
     */
    fun <T> getWithParams(path: String, params: OrderedParams? = null, request: ResponseParser<T>) {
        get(path, params?.params, request)
    }

    /**
     * post and put pass no query arguments or body, so their headers map is sent as the JSON body
     * by sendRequest.
     */
    fun <T> post(path: String, headers: Map<String, String>?, handler: ResponseParser<T>) {
        submit(1, path, null, null, headers, handler)
    }

    fun <T> put(path: String, headers: Map<String, String>?, handler: ResponseParser<T>) {
        submit(2, path, null, null, headers, handler)
    }

    override fun <T> delete(path: String, urlArgs: Map<String, Any?>?, request: ResponseParser<T>) {
        submit(3, path, urlArgs, null, null, request)
    }

    override fun <T> get(path: String, urlArgs: Map<String, Any?>?, request: ResponseParser<T>) {
        submit(0, path, urlArgs, null, null, request)
    }
}
