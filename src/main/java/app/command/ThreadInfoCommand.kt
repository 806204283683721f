/*
 * Wraps a received MTHD payload as a ThreadInfoUpdateEvent, built once at construction. toString
 * prints this event before the base description.
 */
package app.command

import app.chat.main.ApiClient
import com.sendbird.android.message.ThreadInfoUpdateEvent
import messaging.protocol.CommandType

class ThreadInfoCommand(context: ApiClient, payload: String) :
    ReceiveSBCommand(CommandType.MTHD, payload) {

    override fun toString(): String {
        return "ReceivedThreadInfoCommand(threadInfoUpdateEvent=$threadInfo) ${super.toString()}"
    }

    val threadInfo = ThreadInfoUpdateEvent(context, json)
}
