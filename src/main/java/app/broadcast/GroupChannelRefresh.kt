package app.broadcast

import app.channel.BaseChannel
import app.channel.GroupChannel
import com.sendbird.android.user.Member
import com.sendbird.android.user.MemberState

/**
 * A lambda used to drop a member from a group channel, or to update the member count of a
 * super group channel, and then to refresh the channel in the cache.
 * @property event holds the member count data and its timestamp
 * @property member represents the member removed from the channel
 * @property eventProcessor provides the current user and the channel cache
 * @property channel represents the current channel instance
 */
internal class GroupChannelRefresh(
    private val event: ChannelBroadcast,
    private val member: Member,
    private val eventProcessor: EventProcessor,
    private val channel: BaseChannel
) : (GroupChannel) -> Any? {

    override fun invoke(groupChannel: GroupChannel): Any? {
        // Super channels update only their member count; other channels drop the member itself.
        if (groupChannel.isSuper) {
            // With no count data the super channel is left unchanged.
            event.data?.run {
                groupChannel.updateMemberCount(this, event.timestamp)
            }
        } else {
            groupChannel.removeMember(member)
        }
        // When the removed member is the current user, the membership state is reset.
        return if (eventProcessor.context.session?.userId == member.userId) {
            groupChannel.myMemberState = MemberState.NONE
            // Zero clears the invite time along with the membership state.
            groupChannel.setInvitedAt(0L)
            // The current user's channel is fetched again instead of refreshed, and that result is
            // returned.
            eventProcessor.channelCacheManager.fetchGroupChannel(channel.url, groupChannel.isPublic)
        } else {
            eventProcessor.channelCacheManager.refreshChannel(channel)
        }
    }
}
