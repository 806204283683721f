package handlers

import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.message.FileMessage

/** Receives the file message that was sent or resent, or the error. */
fun interface FileMessageHandler {
    fun onResult(message: FileMessage?, e: SendbirdException?)
}
