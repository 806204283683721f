/*
 * Treats a received MEDI payload as a message update, with the old-value parsing of
 * UpdateMessageCommand.
 */
package app.command

import messaging.protocol.CommandType

class MediaCommand(payload: String) :
    UpdateMessageCommand(CommandType.MEDI, payload)
