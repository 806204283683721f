/*
 * Refreshes an expired session key, and the auth token behind it when needed, as tasks run one
 * after another on a limited task queue. submitRefresh queues a RefreshTask, whose call reads the
 * error code, then stops on revoked codes, skips when a refresh already happened after the
 * request, or else makes up to three passes. Each pass first asks sessionHandler for a new token
 * if the token expired, then gets a new key by LOGI command or by API request. authToken and
 * lastRefreshedTs live on the outer class, so every queued task sees what earlier tasks changed.
 * destroy clears sessionHandler, which makes later token fetches, API refreshes and key updates in
 * a running task fail.
 */
package app.session3

import app.chat.main.ApiClient
import app.command.LogiCommand
import app.command.LoginCommand
import app.command.ReceiveSBCommand
import app.json.convert.BaseExecutorService
import app.json.convert.ExecutorFactory
import app.json.convert.NumberUtils
import app.json.convert.QueueOps
import app.json.convert.Response
import app.json.convert.TimeoutLock
import app.json.convert.getString
import app.json.convert.getStringListOrDefault
import app.request.SessionKeyRequest
import app.service.ServiceType
import com.sendbird.android.exception.SendbirdConnectionRequiredException
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.internal.utils.TimeoutException
import logging.Logger
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicLong

/**
 * Holds the token, the expiring flag and the handler shared by all refresh tasks; authToken is
 * replaced when a task fetches a new token.
 */
internal class SessionRefresher(
    private val context: ApiClient,
    private var authToken: String?,
    private val expiringSession: Boolean,
    private var sessionHandler: SessionHandler?,
) : SessionRefresherApi {
    private val taskQueue: BaseExecutorService = ExecutorFactory.newLimitedExecutor("sr_stq")
    /**
     * Time in milliseconds of the last successful refresh, or 0 if none; a task whose request time
     * is earlier than this is answered without refreshing.
     */
    private val lastRefreshedTs = AtomicLong(0)

    /**
     * Nulls the handler before cancelling, so a task already running gets no handler for its later
     * calls; immediately chooses shutdownNow over shutdown before the wait.
     */
    override fun destroy(immediately: Boolean) {
        Logger.debug("destroy session refresher($immediately)")
        sessionHandler = null
        taskQueue.cancelAll(immediately)
        if (immediately) {
            QueueOps.shutdownNowAndAwait(taskQueue)
        } else {
            QueueOps.shutdownAndAwait(taskQueue)
        }
    }

    @Synchronized
    override fun submitRefresh(code: Int, requestTs: Long): Future<SessionRefreshResult>? {
        Logger.debug("submitRefreshTask. code: $code, requestTs: $requestTs")
        return QueueOps.submitSafely(taskQueue, RefreshTask(code, requestTs))
    }

    override fun toString(): String {
        // Reports only whether a token exists, so the token value never reaches logs.
        return "SessionRefresher(hasAuthToken=${!authToken.isNullOrEmpty()}, expiringSession=$expiringSession, lastRefreshedTs=$lastRefreshedTs)"
    }

    /**
     * errorCode is changed while the task runs, to steer which step the next retry pass takes.
     */
    private inner class RefreshTask(
        private var errorCode: Int,
        private val requestTime: Long
    ) : Callable<SessionRefreshResult> {

        private fun isKeyExpired(): Boolean = errorCode == 400309
        private fun isTokenExpired(): Boolean = errorCode == 400302
        /**
         * True while errorCode is still one of the two codes above; markRefreshed sets it to 0,
         * which makes it false.
         */
        private fun needsRefresh(): Boolean = isKeyExpired() || isTokenExpired()

        /**
         * Blocks until the handler's callback unlocks the lock or the token timeout ends the wait.
         * A timeout becomes 800500, any other exception 800502, and a reported failure 800500. A
         * success with a null token returns null, which call treats as the app declining.
         */
        private fun fetchNewToken(): String? {
            var result: String? = null
            val tl = TimeoutLock("au-ft", NumberUtils.toTimeout(context.dispatcher.tokenRequestTimeout()))
            var isSuccess = false
            Logger.debug("request for new token")
            // With no handler nothing unlocks the lock, so the wait can only end by timeout or
            // interruption.
            sessionHandler?.requestNewToken { success, accessToken ->
                isSuccess = success
                result = accessToken
                tl.unlock()
            }
            try {
                Logger.debug("waiting for new token")
                tl.await()
            } catch (e: TimeoutException) {
                throw SendbirdException("Timeout on getting new token.", 800500)
            } catch (e: Exception) {
                throw SendbirdException("Interrupted on getting new token.", 800502)
            } finally {
                tl.dispose()
            }
            Logger.debug("fetch token success : $isSuccess")
            // Logs only whether a token arrived, masking its value.
            Logger.dev("token : ${if (result == null) "null" else "****"}")
            if (!isSuccess) {
                throw SendbirdException("Failed to get access token.", 800500)
            }
            return result
        }

        /**
         * Sends a LOGI command and waits for its reply under the session key timeout. Failed
         * responses leave res null. A null res or a reply that is not a LoginCommand ends in the
         * 800502 "no response" error. A success without a new key returns null, and an error reply
         * rethrows its exception.
         */
        private fun refreshByLogi(): RefreshedKey? {
            var newKey: RefreshedKey? = null
            val logiCommand = LogiCommand(authToken, expiringSession)
            Logger.debug("logiCommand : $logiCommand")
            var res: ReceiveSBCommand? = null
            val tl = TimeoutLock("sr-rskbl", NumberUtils.toTimeout(context.dispatcher.sessionKeyTimeout()))
            val callback: (Response<ReceiveSBCommand>) -> Unit = { response ->
                if (response is Response.Success) {
                    res = response.value
                }
                tl.unlock()
            }
            context.requestQueue.enqueueCommand(true, logiCommand, callback)
            try {
                tl.await()
            } catch (e: TimeoutException) {
                throw SendbirdException("Timed out on receiving new session key.", 800502)
            } catch (e: InterruptedException) {
                throw SendbirdException("Interrupted on receiving new session key.", 800502)
            } finally {
                tl.dispose()
            }
            Logger.debug("logiResponse : $res")
            res?.let {
                if (it is LoginCommand) {
                    when (it) {
                        is LoginCommand.LoginSuccessCommand -> {
                            it.loginInfo.newKey?.also { key ->
                                newKey = RefreshedKey(key, it.loginInfo.services.toList())
                            } ?: return null
                        }
                        is LoginCommand.LoginErrorCommand -> {
                            Logger.debug("received error in LOGI response. ${it.exception}")
                            throw it.exception
                        }
                    }
                } else {
                    null
                }
            } ?: throw SendbirdException(
                "Didn't receive any response on session key.",
                800502
            )
            return newKey
        }

        /**
         * Makes a blocking session key request with the current token and the handler's required
         * services. A missing session or handler throws. A success body without "key" returns
         * null. Any exception that is not a SendbirdException is rewrapped as 800502 with its
         * message.
         */
        private fun refreshByApi(): RefreshedKey? {
            return try {
                Logger.debug("refreshing by api")
                val sessionUser = context.session
                    ?: throw SendbirdConnectionRequiredException("currentUser is not set when trying to refresh the session.")
                val services = sessionHandler?.requiredServices()
                    ?: throw SendbirdException(
                        "Session refresher has been destroyed.(user logged out)",
                        800502
                    )
                val res = SessionKeyRequest(context.appId, authToken, services, expiringSession, sessionUser)
                    .run { context.requestQueue.sendRequestSync(this) }
                when (res) {
                    is Response.Success -> {
                        Logger.debug("refresh sessionKey by API succeeded")
                        Logger.dev("refresh sessionKey by API succeeded : [body hidden]")
                        res.value.asJsonObject.run {
                            val newKey = getString("key") ?: return null

                            // Service names that ServiceType.fromValue cannot map are dropped.
                            val newServices = getStringListOrDefault("services", listOf())
                                .mapNotNull { ServiceType.fromValue(it) }

                            RefreshedKey(newKey, newServices)
                        }
                    }
                    is Response.Failure -> {
                        Logger.debug("refresh sessionKey by API failed : $res")
                        throw res.error
                    }
                }
            } catch (e: Exception) {
                throw if (e is SendbirdException) {
                    e
                } else {
                    SendbirdException(e.message, 800502)
                }
            }
        }

        /**
         * Clearing errorCode ends the retry loop's need for a refresh, and the new timestamp lets
         * tasks queued with earlier request times return without refreshing.
         */
        private fun markRefreshed() {
            errorCode = 0
            lastRefreshedTs.set(System.currentTimeMillis())
            Logger.info("refreshed on : ${lastRefreshedTs.get()}")
        }

        /**
         * The refreshing flag is read as whether the connection is up. Only a LOGI exception falls
         * back to the API; a null key from LOGI is returned as it is.
         */
        private fun refreshWithFallback(): RefreshedKey? {
            val connected = context.refreshing.get()
            Logger.debug("connected : $connected")

            return if (connected) {
                // call refresh through LOGI first
                try {
                    refreshByLogi()
                } catch (err: SendbirdException) {
                    // Session errors are rethrown as they are, with no API fallback.
                    if (SendbirdException.isSessionError(err.code)) {
                        // do not continue to call refreshByApi()
                        throw err
                    }
                    Logger.debug("refreshed by LOGI exception : ${Logger.stackTraceString(err)}")
                    refreshByApi()
                }
            } else {
                refreshByApi()
            }
        }

        /**
         * Builds one result in the run block, where each return@run ends the task early, then
         * reports it to the handler if one remains.
         */
        override fun call(): SessionRefreshResult {
            var tryCount = 0
            var authTokenUpdated = false
            Logger.debug("update job start")
            val result: SessionRefreshResult = run {
                // Revoked-session codes end the task at once with SessionErrorResult and no retry;
                // 400300 and 400301 get their own messages.
                if (SendbirdException.isSessionRevokedError(errorCode)) {
                    Logger.debug("Revoked error code. $errorCode")
                    val errorMessage = when (errorCode) {
                        400300 -> {
                            "User has been deactivated"
                        }
                        400301 -> {
                            "User is not found"
                        }
                        else -> {
                            "Session token has been revoked"
                        }
                    }
                    SessionErrorResult(
                        SendbirdException(errorMessage, errorCode)
                    )
                } else if (requestTime < lastRefreshedTs.get()) {
                    Logger.debug("already refreshed.")
                    SessionChangedResult(false)
                } else {
                    if (authToken.isNullOrEmpty()) {
                        Logger.debug("guest login.")
                        // changing the error code to 400309 for guest login.
                        errorCode = 400309
                    }
                    // Up to three passes; a failed key refresh with a non-session error keeps
                    // errorCode at 400309, so the next pass tries again.
                    while (tryCount < 3) {
                        tryCount++
                        Logger.debug("retryCount : $tryCount,  tokenExpired : ${isTokenExpired()}, keyExpired : ${isKeyExpired()}")
                        if (isTokenExpired()) {
                            val newToken = try {
                                fetchNewToken()
                            } catch (e: SendbirdException) {
                                Logger.debug("fetch token exception: $e")
                                return@run SessionFailedResult(e)
                            }
                            // A null token ends the task with SessionErrorResult rather than a
                            // retryable failure.
                            if (newToken == null) {
                                Logger.info("App declined to refresh the session")
                                return@run SessionErrorResult(
                                    SendbirdException(
                                        "App declined to refresh the session",
                                        800500
                                    )
                                )
                            }
                            // Stored on the outer class, so the LOGI command and the API request
                            // below, and later tasks, use the new token.
                            authToken = newToken
                            errorCode = 400309 // changing the error code to 400309 to enforce refresh the session key
                            authTokenUpdated = true
                            Logger.info("token refresh done")
                        }

                        if (isKeyExpired()) {
                            try {
                                val newKey = refreshWithFallback()
                                Logger.debug("refresh done: $newKey")
                                // The key counts only if a handler is present and applyNewKey
                                // returns true; a null key or a missing handler ends in failure.
                                if (newKey != null && sessionHandler?.applyNewKey(newKey) == true) {
                                    markRefreshed()
                                    return@run SessionChangedResult(true)
                                } else {
                                    Logger.debug("Session refreshed without exception, but failed to refresh with the new key. (Failed to get key or services are empty.)")
                                    return@run SessionFailedResult(
                                        SendbirdException(
                                            "Session refreshed without exception, but failed to refresh with the new key. (Failed to get key or services are empty.)",
                                            800502
                                        )
                                    )
                                }
                            } catch (e: SendbirdException) {
                                Logger.warn("refresh exception: $e")
                                // Adopting an expiration code lets the next pass act on it.
                                // E.g. 400302 makes it fetch a token again.
                                if (SendbirdException.isSessionExpirationError(e.code)) {
                                    errorCode = e.code
                                } else if (SendbirdException.isSessionRevokedError(e.code)) {
                                    Logger.debug("Invalid token passed on from SessionHandler.onSessionTokenRequired().")
                                    return@run SessionErrorResult(e)
                                }
                                // E.g. errorCode 400302: pass one fetches a token and sets 400309.
                                // The refresh then throws 400302, which is adopted above, so the
                                // fresh token itself was rejected and the task fails instead of
                                // fetching again.
                                if (authTokenUpdated && isTokenExpired()) {
                                    Logger.debug("Invalid token passed on from SessionHandler.onSessionTokenRequired().")
                                    return@run SessionFailedResult(
                                        SendbirdException(
                                            "Invalid token passed on from SessionHandler.onSessionTokenRequired().",
                                            800502
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // E.g. three passes that each throw 800502 leave tryCount at 3 and errorCode
                    // at 400309, so needsRefresh holds and this failure is returned.
                    if (tryCount >= 3 && needsRefresh()) {
                        Logger.debug("Max retry for updating session key has exceeded.")
                        SessionFailedResult(
                            SendbirdException(
                                "Max retry for updating session key has exceeded.",
                                800502
                            )
                        )
                    } else {
                        SessionChangedResult(true)
                    }
                }
            }

            // The queued count shows how many tasks still wait behind this one.
            Logger.debug("refresh session result: $result, queued count: ${taskQueue.queuedCount()}")
            sessionHandler?.onRefreshResult(result)
            return result
        }
    }
}
