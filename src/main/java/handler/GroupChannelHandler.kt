package handler

import app.channel.GroupChannel
import com.sendbird.android.exception.SendbirdException

/** Gets the group channel that was fetched, or the error. */
fun interface GroupChannelHandler {
    fun onResult(channel: GroupChannel?, e: SendbirdException?)
}
