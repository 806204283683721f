package app.monitor

/** Told when the device gains or loses a validated network. */
interface NetworkListener {
    fun onNetworkConnected()

    fun onNetworkDisconnected()
}
