package handler

import app.channel.GroupChannel
import com.sendbird.android.poll.PollUpdateEvent
import com.sendbird.android.poll.PollVoteEvent
import com.sendbird.android.user.User

/**
 * Abstract and still owes onMessageReceived. The group-only hooks below default to no-ops and take
 * a GroupChannel rather than a BaseChannel.
 */
abstract class GroupChannelListener : ChannelEventListener() {

    /**
     * Batch form that takes many channels at once. It is separate from the per-channel
     * onGroupChannelChanged below.
     */
    open fun onGroupChannelsChanged(groupChannels: List<GroupChannel>) {}

    /**
     * Gets called when a group channel has been hidden.
     *
     * @param channel The hidden group channel.
     */
    open fun onGroupChannelHidden(channel: GroupChannel) {}

    /**
     * Gets called when a group channel has been deleted.
     *
     * @param channel The deleted group channel.
     */
    open fun onGroupChannelDeleted(channel: GroupChannel) {}

    /**
     * Gets called when unread count of a channel has updated.
     *
     * @param channel Updated unread count of a channel.
     * @param unreadCount Unread count of a channel.
     */
    open fun onUnreadCountUpdated(
        channel: GroupChannel,
        unreadCount: Long,
    ) {
    }

    /**
     * Gets called when a poll has been updated.
     *
     * @param channel A channel where the event has occurred.
     * @param pollUpdateEvent The poll update event.
     */
    open fun onPollUpdated(
        channel: GroupChannel,
        pollUpdateEvent: PollUpdateEvent,
    ) {
    }

    /**
     * Gets called when a poll has been voted on.
     *
     * @param channel A channel where the event has occurred.
     * @param pollVoteEvent The poll vote event.
     */
    open fun onPollVoted(
        channel: GroupChannel,
        pollVoteEvent: PollVoteEvent,
    ) {
    }

    /**
     * Distinct from onGroupChannelChanged and from the inherited onChannelChanged. Each is its own
     * hook, and none of them calls the others.
     */
    open fun onGroupChannelUpdated(channel: GroupChannel) {}

    open fun onGroupChannelResumed(channel: GroupChannel) {}

    /**
     * Gets called when a user has been invited.
     *
     * @param channel The group channel where the invitation event has occurred.
     * @param inviter The inviter, if any
     * @param invitee The invited User
     */
    open fun onUserInvited(
        channel: GroupChannel,
        inviter: User?,
        invitee: User,
    ) {
    }

    /**
     * Takes no inviter argument, unlike onUserInvited, where the inviter may be null.
     */
    open fun onUserJoined(
        channel: GroupChannel,
        user: User,
    ) {
    }

    /**
     * Gets called when a user has left the group channel.
     *
     * @param channel The group channel where the leaving event has occurred.
     * @param user The user who left
     */
    open fun onUserLeft(
        channel: GroupChannel,
        user: User,
    ) {
    }

    /**
     * Gets called when multiple users have been invited.
     *
     * @param channel The group channel where the invitation event has occurred.
     * @param inviter The inviter, if any
     * @param invitees The invited Users
     */
    open fun onUsersInvited(
        channel: GroupChannel,
        inviter: User?,
        invitees: List<User>,
    ) {
    }

    /**
     * Gets called when a group channel has changed.
     *
     * @param channel The group channel where the updating event has occurred.
     */
    open fun onGroupChannelChanged(channel: GroupChannel) {}

    /** The channel's latest pinned message was edited. */
    open fun onPinnedMessageUpdated(channel: GroupChannel) {}

    /** A user declined the invitation to the channel. */
    open fun onUserDeclinedInvitation(channel: GroupChannel, inviter: User?, invitee: User) {}

    /** A member's delivery receipt changed. */
    open fun onDeliveryStatusUpdated(channel: GroupChannel) {}

    /** Members started or stopped typing. */
    open fun onTypingStatusUpdated(channel: GroupChannel) {}

    /** A member read messages in the channel. */
    open fun onReadStatusUpdated(channel: GroupChannel) {}

    /** A poll of the channel was removed. */
    open fun onPollDeleted(channel: GroupChannel, pollId: Long) {}
}
