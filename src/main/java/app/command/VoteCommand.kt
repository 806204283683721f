/*
 * Wraps a received VOTE payload with no fields of its own.
 */
package app.command

import messaging.protocol.CommandType

internal class VoteCommand(payload: String) : ReceiveSBCommand(CommandType.VOTE, payload)
