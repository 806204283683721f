package handler

import com.sendbird.android.exception.SendbirdException

/** Gets the unread channel count and the unread feed channel count, or the error. */
fun interface UnreadCountCallback {
    fun onResult(count: Int, feedCount: Int, e: SendbirdException?)
}
