package handlers

import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.message.UserMessage

/** Receives the user message that was sent, resent or updated, or the error. */
fun interface UserMessageHandler {
    fun onResult(message: UserMessage?, e: SendbirdException?)
}
