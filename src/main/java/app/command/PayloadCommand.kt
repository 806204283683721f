/*
 * Common sealed base for received payload commands such as FILE and MESG. It passes the
 * fallback-API flag to the receive base.
 */
package app.command

import messaging.protocol.CommandType

sealed class PayloadCommand(commandType: CommandType, payload: String, fromFallbackApi: Boolean = false) : ReceiveSBCommand(commandType, payload, fromFallbackApi)
