package handler

import com.sendbird.android.exception.SendbirdException

/** Gets an unread count, or the error when it could not be read. */
fun interface UnreadCountHandler {
    fun onResult(count: Int, e: SendbirdException?)
}
