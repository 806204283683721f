package handler

import com.sendbird.android.exception.SendbirdException

/** Gets null when the request succeeded, else its error. */
fun interface DeliveryHandler {
    fun onResult(e: SendbirdException?)
}
