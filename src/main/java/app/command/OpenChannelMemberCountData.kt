/*
 * Holds a channel's participant count along with its source JSON object and a timestamp, using
 * hand-written value equality. equals and hashCode both use all four fields in the same order, so
 * two instances that differ only in the private ts or obj are not equal.
 */
package app.command

import com.google.gson.JsonObject

class OpenChannelMemberCountData(
        private val obj: JsonObject,
        val channelUrl: String,
        private val ts: Long,
        val participantCount: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenChannelMemberCountData) return false

        if (obj != other.obj) return false
        if (channelUrl != other.channelUrl) return false
        if (ts != other.ts) return false
        if (participantCount != other.participantCount) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the standard 31-multiplier combination over the same fields as equals; a field
        // added to one must be added to the other.
        var result = obj.hashCode()
        result = 31 * result + channelUrl.hashCode()
        result = 31 * result + ts.hashCode()
        result = 31 * result + participantCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "OpenChannelMemberCountData(obj=$obj, channelUrl=$channelUrl, ts=$ts, participantCount=$participantCount)"
    }
}
