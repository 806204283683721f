package chat.exceptions

import com.sendbird.android.exception.SendbirdException

fun SendbirdException.isRetryableError(): Boolean {
    val error = code
    // Retryable when the code is a revoked-session code, or when the code is 400302.
    return SendbirdException.isSessionRevokedError(error) || error == 400302
}
