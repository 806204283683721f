/*
 * Treats a received FEDI payload as a message update, with the old-value parsing of
 * UpdateMessageCommand.
 */
package app.command

import messaging.protocol.CommandType

class FeedbackCommand(payload: String) :
    UpdateMessageCommand(CommandType.FEDI, payload)
