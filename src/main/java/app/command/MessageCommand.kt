/*
 * Receives a MESG payload and can flag it as coming from the fallback API.
 */
package app.command

import messaging.protocol.CommandType

class MessageCommand(payload: String, fromFallbackApi: Boolean = false) :
    PayloadCommand(CommandType.MESG, payload, fromFallbackApi)
