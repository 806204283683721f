package app.messaging.mapper

import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.ChannelExtraData
import com.draderen.repositories.messaging.model.ChannelResponse
import com.draderen.repositories.messaging.model.ChannelType
import com.draderen.repositories.messaging.model.LastMessage
import com.sendbird.android.message.BaseMessage
import app.channel.q_2

/**
 * Fields not passed here keep Channel's defaults. The !! throws if toJson() returns null.
 */
fun ChannelResponse.toChannel(): Channel = Channel(
    channel_url = provider_metadata.channel_url,
    createdAt = provider_metadata.created_at,
    unread_message_count = provider_metadata.unread_message_count,
    otherMember = other_member,
    memberCount = provider_metadata.member_count,
    data = ChannelExtraData(channel_type, name, id.toString()).toJson()!!,
    channelSettings = settings,
    client = client
)

/**
 * A null groupChannel or a null m0() both yield an empty Channel(), never null.
 */
fun toChannelFromSdk(groupChannel: q_2?): Channel =
    if(groupChannel?.m0() != null) Channel(
            channel_url = groupChannel.u(),
            createdAt = groupChannel.n(),
            creator = groupChannel.m0()?.let { user -> UserMapper().toUser(user) },
            last_message = toLastMessage(groupChannel.p0()),
            unread_message_count = groupChannel.H0(),
            members = groupChannel.t0().toUsersFromSdk(),
            memberCount = groupChannel.s0(),
            data = groupChannel.p()
        ) else Channel()

/**
 * Every field tolerates a null message, so this returns a LastMessage of nulls rather than null.
 */
private fun toLastMessage(message: BaseMessage?): LastMessage = LastMessage(
        channel_url = message?.k(),
        createdAt  = message?.m(),
        message = message?.v(),
        messageId = message?.y(),
        sender = toUser(message?.H())
    )

fun List<Channel>.mergeSdkChannels(
    sdkList: List<q_2>,
    userId: String
): List<Channel> {
    // Keeps the receiver's order and size. A channel with no SDK entry of exactly the same url is
    // returned unchanged. An SDK entry with a null m0() overwrites the copied fields with
    // empty-Channel values.
    return map { channel ->
        sdkList.find { sdk -> sdk.u() == channel.channel_url }?.let { groupChannel ->
            toChannelFromSdk(groupChannel = groupChannel).let { sdkChannel ->
                channel.copy(
                    creator = sdkChannel.creator,
                    last_message = sdkChannel.last_message,
                    members = sdkChannel.members,
                    unread_message_count = sdkChannel.unread_message_count,
                    memberCount = sdkChannel.memberCount,
                    data = sdkChannel.data
                ).also {
                    // Private channel without a profile url: take it from the member that is not the current user
                    if(it.channelType == ChannelType.Private && it.otherMember?.profileUrl.isNullOrBlank()) {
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
fun List<ChannelResponse>.toChannels(): List<Channel> = map { it.toChannel() }.toMutableList()
