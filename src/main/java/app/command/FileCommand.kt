/*
 * Receives a FILE payload and can flag it as coming from the fallback API.
 */
package app.command

import messaging.protocol.CommandType

class FileCommand(payload: String, fromFallbackApi: Boolean = false) :
    PayloadCommand(CommandType.FILE, payload, fromFallbackApi)
