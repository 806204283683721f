/*
 * Wraps a received payload string as a PayloadCommand of type BRDM.
 */
package app.command

import messaging.protocol.CommandType

internal class BroadcastMessageCommand(payload: String) : PayloadCommand(CommandType.BRDM, payload)
