package chat.exceptions

import com.sendbird.android.exception.SendbirdException

fun SendbirdException.isRetryableError(): Boolean {
    val error = a()
    // Retryable when the companion check accepts the code, or when the code is 400302.
    return SendbirdException.s.c(error) || error == 400302
}
