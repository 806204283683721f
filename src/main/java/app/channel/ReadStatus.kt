/*
 * Holds one user's last-read time in a channel and parses it from server JSON. Equality and
 * hashing both use channel URL, timestamp and reader, so they agree; the channel type is only
 * shown in toString.
 */
package app.channel

import app.chat.main.ApiClient
import app.json.convert.generateHashCode
import app.json.convert.getJsonObject
import app.json.convert.getLong
import app.json.convert.getStringOrDefault
import com.google.gson.JsonObject
import com.sendbird.android.user.User

/**
 * ReadStatus class represents read status of a user on a channel.
 */
class ReadStatus(
    user: User,
    /**
     * Gets the last read timestamp.
     *
     * @return The last read timestamp
     */
    val timestamp: Long,
    private val channelUrl: String?,
    private val channelType: String?,
) {
    /**
     * Gets the reader.
     *
     * @return The reader
     */
    val reader: User = user

    /**
     * @suppress
     */
    override fun equals(other: Any?): Boolean {
        // Requires the exact class, so a subclass instance never equals a ReadStatus.
        if (other == null || other.javaClass != ReadStatus::class.java) {
            return false
        }
        val status = other as ReadStatus

        // Two statuses that differ only in channel type compare equal.
        return channelUrl == status.channelUrl && timestamp == status.timestamp && reader == status.reader
    }

    companion object {
        /**
         * @suppress
         */
        internal fun fromJson(chatInstance: ApiClient, data: JsonObject): ReadStatus? {
            // A missing user object or ts field makes fromJson return null instead of a partial
            // status.
            val reader = data.getJsonObject("user")?.run {
                User(chatInstance, this)
            } ?: return null
            val timestamp = data.getLong("ts") ?: return null
            val channelUrl = data.getStringOrDefault("channel_url", "")
            // A missing channel_url becomes empty, and a missing channel_type defaults to the
            // group type.
            val channelType = data.getStringOrDefault("channel_type", ChannelType2.GROUP.value)

            return ReadStatus(reader, timestamp, channelUrl, channelType)
        }
    }

    /**
     * @suppress
     */
    override fun hashCode(): Int {
        return generateHashCode(channelUrl, timestamp, reader)
    }

    /**
     * @suppress
     */
    override fun toString(): String {
        return "ReadStatus{" +
            "reader=" + reader +
            ", timestamp=" + timestamp +
            ", channelUrl='" + channelUrl + '\'' +
            ", channelType='" + channelType + '\'' +
            '}'
    }


}
