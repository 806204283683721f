package handler

/** Gets called once the connection has been closed. */
fun interface DisconnectHandler {
    fun onDisconnected()
}
