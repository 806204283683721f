package app.events

import messaging.protocol.CommandEvent

/**
 * A part of the chat client that the [EventDispatcher] hands commands and session events to.
 * It calls completionHandler once it has taken the event.
 */
interface CoroutineHost {
    fun onEvent(command: CommandEvent, completionHandler: () -> Unit)
}
