package app.messaging.mapper

import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.ChannelExtraData
import com.draderen.repositories.messaging.model.ChannelResponse
import com.draderen.repositories.messaging.model.ChannelType
import com.draderen.repositories.messaging.model.LastMessage
import com.sendbird.android.message.BaseMessage
import app.channel.GroupChannel

object ChannelMapper {

/**
 * Fields not passed here keep Channel's defaults. The !! throws if toJson() returns null.
 */
fun toChannel(response: ChannelResponse): Channel = with(response) { Channel(
    channel_url = provider_metadata.channel_url,
    created_at = provider_metadata.created_at,
    unread_message_count = provider_metadata.unread_message_count,
    otherMember = other_member,
    memberCount = provider_metadata.member_count,
    data = ChannelExtraData(channel_type, name, id.toString()).toJson()!!,
    settings = settings,
    client = client
) }

/**
 * A null groupChannel or a null createdBy both yield an empty Channel(), never null.
 */
fun toChannel(groupChannel: GroupChannel?): Channel =
    if(groupChannel?.createdBy != null) Channel(
            channel_url = groupChannel.url,
            created_at = groupChannel.createdAt,
            creator = groupChannel.createdBy?.let { user -> UserMapper().toUser(user) },
            last_message = toLastMessage(groupChannel.lastMessage),
            unread_message_count = groupChannel.unreadMessageCount,
            members = groupChannel.members.toUsersFromSdk(),
            memberCount = groupChannel.memberCount,
            data = groupChannel.data
        ) else Channel()

/**
 * Every field tolerates a null message, so this returns a LastMessage of nulls rather than null.
 */
private fun toLastMessage(message: BaseMessage?): LastMessage = LastMessage(
        channel_url = message?.channelUrl,
        created_at  = message?.createdAt,
        message = message?.message,
        messageId = message?.messageId,
        sender = message?.sender?.let { UserMapper().toUser(it) }
    )

fun toChannelList(
    channels: List<Channel>,
    sdkList: List<GroupChannel>,
    userId: String
): List<Channel> {
    // Keeps the receiver's order and size. A channel with no SDK entry of exactly the same url is
    // returned unchanged. An SDK entry with a null createdBy overwrites the copied fields with
    // empty-Channel values.
    return channels.map { channel ->
        sdkList.find { sdk -> sdk.url == channel.channel_url }?.let { groupChannel ->
            toChannel(groupChannel = groupChannel).let { sdkChannel ->
                channel.copy(
                    creator = sdkChannel.creator,
                    last_message = sdkChannel.last_message,
                    members = sdkChannel.members,
                    unread_message_count = sdkChannel.unread_message_count,
                    memberCount = sdkChannel.memberCount,
                    data = sdkChannel.data
                ).also {
                    // Private channel without a profile url: take it from the member that is not the current user
                    if(it.getChannelType() == ChannelType.Private && it.otherMember?.profileUrl.isNullOrBlank()) {
                        // The inner it is a member, not the channel. If every member is the
                        // current user, profileUrl stays null.
                        val profileUrl = it.members.find { it.userId != userId }?.profileUrl
                        // This changes the copy in place. A null otherMember stays null.
                        it.otherMember = it.otherMember?.copy(profileUrl = profileUrl)
                    }
                }
            }
        } ?: channel
    }.toMutableList()
}

/**
 * Returns a mutable list in the same order.
 */
fun toChannels(responses: List<ChannelResponse>): List<Channel> = responses.map { toChannel(it) }.toMutableList()
}
