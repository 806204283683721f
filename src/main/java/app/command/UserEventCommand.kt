/*
 * Builds a UserEvent from a received USEV command's JSON and the client context.
 */
package app.command

import app.chat.main.ApiClient
import messaging.protocol.CommandType
import session3.UserEvent

internal class UserEventCommand(context: ApiClient, payload: String) : ReceiveSBCommand(CommandType.USEV, payload) {
    val userEvent = UserEvent(context, json)
}
