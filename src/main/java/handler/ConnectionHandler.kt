package handler

import app.callbacks.ResponseCallback
import com.sendbird.android.exception.SendbirdException

/**
 * Only onConnected and onReconnectionStateChanged must be implemented. The error and disconnect
 * hooks default to no-ops.
 */
abstract class ConnectionHandler {

    /**
     * Occurred when connected to server successfully.
     */
    abstract fun onConnected()

    /**
     * Occurred when an error has occurred.
     */
    open fun onErrorOccurred(sendbirdException: SendbirdException) {}

    /**
     * Occurred when you are disconnected.
     */
    open fun onDisconnected() {}

    abstract fun onReconnectionStateChanged(callback: ResponseCallback)
}
