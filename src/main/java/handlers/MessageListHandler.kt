package handlers

import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.message.BaseMessage

/** Receives a loaded list of messages, or the error. */
fun interface MessageListHandler {
    fun onResult(messages: List<BaseMessage>?, e: SendbirdException?)
}
