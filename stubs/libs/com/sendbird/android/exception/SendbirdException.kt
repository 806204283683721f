/*
 * Stand-in for the chat SDK's public API (the SDK is not served by the registry): the error type
 * that every chat call reports, with its numeric code and the code groups its callers test.
 */
package com.sendbird.android.exception

open class SendbirdException @JvmOverloads constructor(
    message: String?,
    cause: Throwable?,
    val code: Int = 0
) : Exception(message, cause) {

    @JvmOverloads
    constructor(message: String?, code: Int = 0) : this(message, null, code)

    @JvmOverloads
    constructor(cause: Throwable?, code: Int = 0) : this(cause?.message, cause, code)

    override fun toString(): String = "SendbirdException{code=$code, message=$message}"

    companion object {
        /** The session key (400309) or the session token (400302) has expired: refresh and retry. */
        @JvmStatic
        fun isSessionExpirationError(code: Int): Boolean = code == 400302 || code == 400309

        /** The user or its session is gone for good (deactivated, not found, token revoked). */
        @JvmStatic
        fun isSessionRevokedError(code: Int): Boolean = code == 400300 || code == 400301 || code == 400310

        /** Session errors: an expired or a revoked session, which a plain retry cannot mend. */
        @JvmStatic
        fun isSessionError(code: Int): Boolean = isSessionExpirationError(code) || isSessionRevokedError(code)
    }
}

class SendbirdInvalidArgumentsException(message: String?) : SendbirdException(message, 800110)

class SendbirdMalformedDataException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 800130)

class SendbirdConnectionRequiredException(message: String?) : SendbirdException(message, 800101)

class SendbirdConnectionClosedException(message: String?) : SendbirdException(message, 800200)

class SendbirdNetworkException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    SendbirdException(message, cause, 800120)

class SendbirdNotSupportedException(message: String?) : SendbirdException(message, 800111)

class SendbirdAckTimeoutException(message: String?) : SendbirdException(message, 800180)
