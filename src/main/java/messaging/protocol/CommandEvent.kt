package messaging.protocol

/**
 * A command that passes through the chat socket: one the client sends or one it receives.
 */
interface CommandEvent
