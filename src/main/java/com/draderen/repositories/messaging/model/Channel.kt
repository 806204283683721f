/*
 * Channel is a chat channel model read from and written to JSON, whose extra data JSON is parsed
 * once at construction into ChannelExtraData to derive the channel id and type. Display helpers
 * build a title and a last-message preview from that parsed data together with members,
 * otherMember and creator. The derived type is Private only when the parsed type is exactly
 * "private", and every helper uses it to pick between private and group wording.
 */
package com.draderen.repositories.messaging.model

import android.content.Context
import app.chat2.ChatMain
import app.res.ids.Strings
import com.draderen.core.data.model.BaseModel
import com.draderen.core.data.serializers.ACJsonSerializer
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class Channel(

    @SerializedName(FIELD_CHANNEL_URL)
    @PersistedField
    val channel_url: String = "",

    @SerializedName(FIELD_COVER_URL)
    @PersistedField
    val cover_url: String? = "",

    @SerializedName(FIELD_CREATED_AT)
    @PersistedField
    val created_at: Long = 0,

    @SerializedName(FIELD_LAST_MESSAGE)
    @PersistedField
    var last_message: LastMessage? = null,

    @SerializedName(FIELD_UNREAD_MESSAGE_COUNT)
    @PersistedField()
    val unread_message_count: Int = 0,

    @SerializedName(FIELD_MEMBERS)
    @PersistedField
    var members: List<User> = emptyList(),

    @SerializedName(FIELD_OTHER_MEMBER)
    @PersistedField
    var otherMember: User? = null,

    @SerializedName(FIELD_IS_ONLINE)
    @PersistedField
    var isOnline: Boolean = false,

    @SerializedName(FIELD_MEMBER_COUNT)
    @PersistedField
    val memberCount: Int? = 0,

    @SerializedName(FIELD_CREATOR)
    @PersistedField
    val creator: User? = null,

    @SerializedName(FIELD_DATA)
    @PersistedField
    val data: String = "",

    @SerializedName(FIELD_SETTINGS)
    @PersistedField
    var settings: Settings? = null,


    // internal data set by whoever gets the data
    var client: User? = null

) : BaseModel() {

    companion object {
        const val FIELD_ID = "id"
        const val FIELD_MESSAGE_ID = "messageId"
        const val FIELD_NAME = "name"
        const val FIELD_CHANNEL_ID = "channel_id"
        const val FIELD_CHANNEL_TYPE = "channel_type"
        const val FIELD_SENDER = "sender"
        const val FIELD_TYPE = "type"
        const val FIELD_CHANNEL_URL = "channel_url"
        const val FIELD_COVER_URL = "cover_url"
        const val FIELD_CREATED_AT = "created_at"
        const val FIELD_LAST_MESSAGE = "last_message"
        const val FIELD_UNREAD_MESSAGE_COUNT = "unread_message_count"
        const val FIELD_CHANNEL_NAME = "channel_name"
        const val FIELD_MEMBERS = "members"
        const val FIELD_OTHER_MEMBER = "other_member"
        const val FIELD_IS_ONLINE = "isOnline"
        const val FIELD_MEMBER_COUNT = "member_count"
        const val FIELD_CREATOR = "creator"
        const val FIELD_DATA = "data"
        const val FIELD_IS_CLOSED = "is_closed"
        const val FIELD_MESSAGE = "message"
        const val FIELD_SETTINGS = "settings"
        const val FIELD_WEB_NOTIFICATION_ENABLED = "web_notifications_enabled"
        const val LAYLA = "layla"
        const val BOT_CHANNEL = "bot_channel"


    }

    /**
     * Runs during construction, after the constructor properties are set, so channelId and
     * channelType below must stay after it; the result may be null, and both fallbacks below
     * handle that.
     */
    private val channelData: ChannelExtraData? =
        this.getSerializer().fromJson(data, ChannelExtraData::class.java)

    /**
     * An empty string stands in when parsing produced no object.
     */
    private val channelId: String = channelData?.channelId ?: ""

    /**
     * Any other value, including a null channelData, gives Group; for example "group" or a missing
     * type both map to Group.
     */
    private val channelType: ChannelType = when (channelData?.type) {
        "private" -> ChannelType.Private
        else -> ChannelType.Group
    }

    /**
     * Preview text for the channel creator: a private channel appends the other member's name
     * after a space, and a group channel appends the channel name in double quotes.
     */
    private fun createCurrentUserDefaultLastMessage(
        context: Context
    ) = if (channelType == ChannelType.Private) {
        context.getString(Strings.current_user_private_channel_message) + " " + otherMember?.getName()
    } else {
        context.getString(Strings.current_user_group_channel_message) + " \"${channelData?.name}\""
    }

    /**
     * Preview text for anyone who is not the creator: a private channel puts the other member's
     * name first, and a group channel puts the creator's name first and passes the quoted channel
     * name as the format argument of the string resource.
     */
    private fun createOtherUserDefaultLastMessage(
        context: Context
    ) = if (channelType == ChannelType.Private) {
        "${otherMember?.getName()} " + context.getString(Strings.other_user_private_channel_message)
    } else {
        "${creator?.getName()} " + context.getString(Strings.other_user_group_channel_message, "\"${channelData?.name}\"")
    }

    /**
     * Fallback title source used by title(): it finds the first member whose id differs from
     * ChatMain's current user, and gives "Unknown" when ChatMain is not ready, no such member
     * exists, or the nickname is null or blank.
     */
    private fun getNickName(): String {
        if (ChatMain.isReady()) {
            return members
                .firstOrNull { it.userId != ChatMain.currentUser?.userId }?.nickname
                .let {
                    if (it.isNullOrBlank()) {
                        "Unknown"
                    } else {
                        it
                    }
                }
        }
        return "Unknown"
    }

    fun getChannelId(): String = channelId

    fun getChannelType(): ChannelType = channelType

    /**
     * The stored message text wins when present; otherwise creator id is compared with
     * currentUserId, so a null creator together with a null currentUserId counts as the current
     * user and gets the creator wording.
     */
    fun getLastMessage(
        context: Context,
        currentUserId: String?
    ): CharSequence = last_message?.message ?: if (creator?.userId == currentUserId) {
        createCurrentUserDefaultLastMessage(context)
    } else {
        createOtherUserDefaultLastMessage(context)
    }

    /**
     * Parses data again on every call instead of reusing channelData, and is true only when the
     * bot_channel entry equals "layla".
     */
    fun isLayla() = ACJsonSerializer().parseMap(data)[BOT_CHANNEL] == LAYLA

    /**
     * The current user id comes from the caller here, not from ChatMain; an empty members list
     * returns null.
     */
    fun otherUser(
        currentUserId: String?
    ): User? = members.firstOrNull { it.userId != currentUserId }


    /**
     * Private channels prefer otherMember's name and fall back to getNickName when it is null or
     * blank; group channels use the parsed channel name, or an empty string when parsing failed.
     */
    fun title(): String {

        return if (channelType == ChannelType.Private) {
            if (otherMember?.getName().isNullOrBlank()) {
                getNickName()
            } else {
                otherMember?.getName().toString()
            }
        } else {
            channelData?.name ?: ""
        }

    }

}
