package handler

import com.sendbird.android.exception.SendbirdException

/** Gets the outcome of initialising the chat client, and the end of a local database upgrade. */
interface InitHandler {
    fun onSucceeded()

    fun onUpgradeComplete()

    fun onFailed(e: SendbirdException)
}
