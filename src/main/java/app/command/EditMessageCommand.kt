/*
 * Wraps a received payload as an UpdateMessageCommand of type AEDI.
 */
package app.command

import messaging.protocol.CommandType

internal class EditMessageCommand(payload: String) : UpdateMessageCommand(CommandType.AEDI, payload)
