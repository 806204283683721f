/*
 * Turns the callback-style AuthService calls into suspend functions that implement
 * KeycloakAuthApi. Each method opens a suspendCancellableCoroutine, makes one adapter call (two
 * where a base URL or token is set first), and passes in a private callback that holds the
 * continuation. On success a callback resumes with result.data, or with a Boolean from comparing
 * emails. On failure most callbacks cancel the continuation, while RequestCompletionCallback
 * resumes with the exception instead. deviceSettings.lastEmail is the only repository state the
 * callbacks read.
 */
package app.auth

import app.employee.api.AuthService
import callback.CompletionCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakAuth
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakConfig
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakMFA
import com.draderen.careworkerapp.data_legacy.model.user.UserDetails
import com.draderen.careworkerapp.data_legacy.model.user.WhoAmI
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.data.model.ValueHolder
import session.KeycloakAuthApi
import kotlin.coroutines.resumeWithException

/**
 * Every method calls userAdapter; deviceSettings is read only by the two email-check callbacks,
 * through the repository reference they are given.
 */
class UserAuthRepository(private val userAdapter: AuthService, private val deviceSettings: ACDeviceSettings) : KeycloakAuthApi {
    override suspend fun getUserDetails(userId: String): UserDetails =
        suspendCancellableCoroutine { continuation ->
            userAdapter.fetchUserDetails(userId, UserDetailsCallback(continuation))
        }

    /**
     * setBaseUrl runs before fetchKeycloakMfaConfig in the same block, so the fetch uses this
     * endpoint; getKeycloakConfig changes the same adapter's base URL as well.
     */
    override suspend fun getKeycloakMfa(keycloakEndpoint: String): KeycloakMFA =
        suspendCancellableCoroutine { continuation ->
            userAdapter.setBaseUrl(keycloakEndpoint)
            userAdapter.fetchKeycloakMfaConfig(KeycloakMfaCallback(continuation))
        }

    /**
     * The email argument is not passed on; the Boolean comes from WhoAmIEmailCheckCallback
     * comparing the fetched WhoAmI email with deviceSettings.lastEmail.
     */
    override suspend fun isMfaRequired(email: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            userAdapter.fetchWhoAmI(WhoAmIEmailCheckCallback(continuation, this))
        }

    override suspend fun getCurrentUser(): ACUser =
        suspendCancellableCoroutine { continuation ->
            userAdapter.load(ACUserLoadCallback(continuation))
        }

    /**
     * email and role go to userAdapter.saveSetting, and the call completes with the ACUser that
     * ACUserCallback receives.
     */
    override suspend fun getUser(email: String, role: String): ACUser =
        suspendCancellableCoroutine { continuation ->
            userAdapter.saveSetting(email, role, ACUserCallback(continuation))
        }

    /**
     * Both passwords go to userAdapter.findSetting; completion yields Unit, and an error cancels
     * the call through VoidCallback.
     */
    override suspend fun changePassword(oldPassword: String, newPassword: String) =
        suspendCancellableCoroutine<Unit> { continuation ->
            userAdapter.findSetting(oldPassword, newPassword, VoidCallback(continuation))
        }

    /**
     * The adapter takes the arguments in a different order, totp and endpoint first, then username
     * and password, so keep that order if the signature changes.
     */
    override suspend fun authenticate(
        username: String,
        password: String,
        totp: String,
        keycloakEndpoint: String
    ): KeycloakAuth =
        suspendCancellableCoroutine { continuation ->
            userAdapter.requestKeycloakToken(totp, keycloakEndpoint, username, password, KeycloakAuthCallback(continuation))
        }

    override suspend fun getWhoAmI(): WhoAmI =
        suspendCancellableCoroutine { continuation ->
            userAdapter.fetchWhoAmI(WhoAmICallback(continuation))
        }

    /**
     * A failure here reaches the caller through resumeWithException in RequestCompletionCallback,
     * not through cancellation as in the other methods.
     */
    override suspend fun requestToken(email: String, password: String, totp: String) =
        suspendCancellableCoroutine<Unit> { continuation ->
            userAdapter.changePassword(email, password, totp, RequestCompletionCallback(continuation))
        }

    override suspend fun isEnabled(email: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            userAdapter.setToken(email)
            // setToken has to come before the fetch so that the fetch loads the account for this
            // email.
            userAdapter.load(ACUserEmailCheckCallback(continuation, this))
        }

    /**
     * realmName is handed to setBaseUrl, so the config fetch that follows is made against that
     * value.
     */
    override suspend fun getKeycloakConfig(realmName: String): KeycloakConfig =
        suspendCancellableCoroutine { continuation ->
            userAdapter.setBaseUrl(realmName)
            userAdapter.fetchKeycloakConfig(KeycloakConfigCallback(continuation))
        }

    /**
     * Shared by changePassword; error is nullable, and cancel(null) ends the call as cancelled
     * without a specific cause.
     */
    private class VoidCallback(private val continuation: CancellableContinuation<Unit>) :
        CompletionCallback {
        override fun onComplete() {
            // The onCancellation handler is null, so if the continuation was already cancelled the
            // value is dropped and nothing else runs.
            continuation.resume(Unit, null)
        }

        override fun error(error: Throwable?) {
            continuation.cancel(error)
        }
    }

    private class RequestCompletionCallback(private val continuation: CancellableContinuation<Unit>) :
        CompletionCallback {
        override fun onComplete() {
            continuation.resume(Unit, null)
        }

        /**
         * error is non-null here and is passed straight to resumeWithException, so the awaiting
         * caller throws this exception.
         */
        override fun error(error: Throwable) {
            continuation.resumeWithException(error)
        }
    }

    private class KeycloakConfigCallback(private val continuation: CancellableContinuation<KeycloakConfig>) :
        ResultCallback<KeycloakConfig> {
        override fun error(error: Throwable?) {
            continuation.cancel(error)
        }

        /**
         * Used by getKeycloakConfig; the caller receives result.data unchanged.
         */
        override fun onResult(result: ValueHolder<KeycloakConfig>) {
            continuation.resume(result.data, null)
        }
    }

    private class KeycloakAuthCallback(private val continuation: CancellableContinuation<KeycloakAuth>) :
        ResultCallback<KeycloakAuth> {
        override fun error(error: Throwable?) {
            continuation.cancel(error)
        }

        /**
         * Used by authenticate; result.data is the KeycloakAuth that authenticate returns.
         */
        override fun onResult(result: ValueHolder<KeycloakAuth>) {
            continuation.resume(result.data, null)
        }
    }

    private class ACUserCallback(private val continuation: CancellableContinuation<ACUser>) :
        ResultCallback<ACUser> {
        override fun error(error: Throwable?) {
            continuation.cancel(error)
        }

        override fun onResult(result: ValueHolder<ACUser>) {
            continuation.resume(result.data, null)
        }
    }

    private class WhoAmICallback(private val continuation: CancellableContinuation<WhoAmI>) :
        ResultCallback<WhoAmI> {
        override fun error(error: Throwable?) {
            continuation.cancel(error)
        }

        override fun onResult(result: ValueHolder<WhoAmI>) {
            continuation.resume(result.data, null)
        }
    }

    // Resumes with false when a last email is stored and the loaded user's email differs from it.
    private class ACUserEmailCheckCallback(private val continuation: CancellableContinuation<Boolean>, private val userRepository: UserAuthRepository) :
        ResultCallback<ACUser> {
        override fun error(error: Throwable?) {
            continuation.cancel(error)
        }

        override fun onResult(result: ValueHolder<ACUser>?) {
            // Example: lastEmail empty gives true for any user. With lastEmail "a@x", a loaded
            // email "b@x" gives false. A null result or null data also gives false, because null
            // differs from "a@x".
            if (userRepository.deviceSettings.lastEmail.isNotEmpty() && result?.data?.email != userRepository.deviceSettings.lastEmail) {
                continuation.resume(false, null)
            } else {
                continuation.resume(true, null)
            }
        }
    }

    /**
     * Used by getCurrentUser; unlike ACUserEmailCheckCallback, it expects a non-null ValueHolder.
     */
    private class ACUserLoadCallback(private val continuation: CancellableContinuation<ACUser>) : ResultCallback<ACUser> {
        override fun error(error: Throwable?) {
            continuation.cancel(error)
        }

        override fun onResult(result: ValueHolder<ACUser>) {
            continuation.resume(result.data, null)
        }
    }

    /**
     * error is non-null in this override, while most sibling callbacks accept Throwable?.
     */
    private class UserDetailsCallback(private val continuation: CancellableContinuation<UserDetails>) :
        ResultCallback<UserDetails> {
        override fun error(error: Throwable) {
            continuation.cancel(error)
        }

        override fun onResult(result: ValueHolder<UserDetails>) {
            continuation.resume(result.data, null)
        }
    }

    // Resumes with false when a last email is stored and the WhoAmI email differs from it.
    private class WhoAmIEmailCheckCallback(private val continuation: CancellableContinuation<Boolean>, private val userRepository: UserAuthRepository) :
        ResultCallback<WhoAmI> {
        override fun error(error: Throwable?) {
            continuation.cancel(error)
        }

        override fun onResult(result: ValueHolder<WhoAmI>) {
            // Example: lastEmail "a@x" and a WhoAmI email "a@x" give true. A null data email gives
            // false, because it differs from the stored value. An empty lastEmail short-circuits
            // to true.
            if (userRepository.deviceSettings.lastEmail.isNotEmpty() && result.data?.email != userRepository.deviceSettings.lastEmail) {
                continuation.resume(false, null)
            } else {
                continuation.resume(true, null)
            }
        }
    }

    private class KeycloakMfaCallback(private val continuation: CancellableContinuation<KeycloakMFA>) :
        ResultCallback<KeycloakMFA> {
        override fun error(error: Throwable?) {
            continuation.cancel(error)
        }

        /**
         * Used by getKeycloakMfa; the MFA config comes back as result.data.
         */
        override fun onResult(result: ValueHolder<KeycloakMFA>) {
            continuation.resume(result.data, null)
        }
    }
}
