/*
 * Wraps a received payload string as a PayloadCommand of type ADMM.
 */
package app.command

import messaging.protocol.CommandType

internal class AdminMessageCommand(payload: String) : PayloadCommand(CommandType.ADMM, payload)
