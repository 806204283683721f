package handler

import app.channel.GroupChannel
import com.sendbird.android.exception.SendbirdException

/** Gets the current user's push trigger option of a group channel, or the error. */
fun interface PushTriggerOptionHandler {
    fun onResult(option: GroupChannel.PushTriggerOption?, e: SendbirdException?)
}
