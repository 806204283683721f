package handlers

import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.message.SystemMessage

/** Receives the multiple-files message that was sent, or the error. */
fun interface SystemMessageHandler {
    fun onResult(message: SystemMessage?, e: SendbirdException?)
}
