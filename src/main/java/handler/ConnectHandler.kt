package handler

import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User

/** Gets the connected user, or the error when the connection failed. */
fun interface ConnectHandler {
    fun onResult(user: User?, e: SendbirdException?)
}
