package messaging.protocol

/**
 * An event about the chat session itself (connected, reconnecting, reset, paused...), as
 * opposed to a command that the socket carries.
 */
interface SessionEvent : CommandEvent
