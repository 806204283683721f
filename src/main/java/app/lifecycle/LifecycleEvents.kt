package app.lifecycle

import messaging.protocol.CommandEvent

/**
 * Events about the app and the device that the chat client reacts to: the app going to the
 * background or foreground, the network going away or coming back.
 */
abstract class ConnectEvent(val isConnected: Boolean) : CommandEvent

/** The app came to the foreground. */
class ForegroundEvent(isConnected: Boolean) : ConnectEvent(isConnected)

/** The network came back. */
class NetworkConnectedEvent(isConnected: Boolean) : ConnectEvent(isConnected)

/** The app went to the background. */
object BackgroundEvent : CommandEvent

/** The connection is to be closed because the app or the network went away. */
abstract class BackgroundDisconnectEvent : CommandEvent

/** The network went away. */
object NetworkDisconnectedEvent : BackgroundDisconnectEvent()

/** The connection state is to be checked again. */
object StateRefreshEvent : CommandEvent
