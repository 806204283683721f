/*
 * Base for received update commands that carry the previous mention state of a message. Its fields
 * are read from "old_values" once, at construction.
 */
package app.command

import app.json.convert.getJsonObject
import app.json.convert.getString
import app.json.convert.getStringListOrDefault
import com.sendbird.android.message.MentionType
import messaging.protocol.CommandType

sealed class UpdateMessageCommand(commandType: CommandType, payload: String) : ReceiveSBCommand(commandType, payload) {
    /**
     * This is null when the payload has no "old_values", and then both fields below are null as
     * well.
     */
    val oldValues = json.getJsonObject("old_values")
    /**
     * A string mention type is mapped through MentionType.from. A missing one leaves this null.
     */
    val oldMentionType = oldValues?.getString("mention_type")?.let { MentionType.from(it) }
    /**
     * When "old_values" exists but has no id list, this is an empty list rather than null.
     */
    val oldMentionedUserIds = oldValues?.getStringListOrDefault("mentioned_user_ids", emptyList())

    override fun toString(): String {
        return "ReceivedUpdateMessageCommand(oldValues=$oldValues, oldMentionType=$oldMentionType, oldMentionedUserIds=$oldMentionedUserIds) ${super.toString()}"
    }
}
