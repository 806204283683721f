package handler

import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.push.PushTokenRegistrationStatus

/** Gets the outcome of registering a push token. */
fun interface PushTokenHandler {
    fun onResult(status: PushTokenRegistrationStatus?, e: SendbirdException?)
}
