/*
 * Builds a ReadStatus from a received READ command's JSON and the client context.
 */
package app.command

import app.channel.ReadStatus
import app.chat.main.ApiClient
import messaging.protocol.CommandType

internal class ReadStatusCommand(context: ApiClient, payload: String) : ReceiveSBCommand(CommandType.READ, payload) {
    val readStatus = ReadStatus.fromJson(context, json)
}
