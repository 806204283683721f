package handler

import app.channel.OpenChannel
import com.sendbird.android.poll.PollUpdateEvent
import com.sendbird.android.poll.PollVoteEvent
import com.sendbird.android.user.User

/**
 * Abstract and still owes onMessageReceived. The poll and user hooks here carry an Open prefix and
 * take an OpenChannel. They are separate from the group-channel versions.
 */
abstract class OpenChannelListener : ChannelEventListener() {

    /**
     * Gets called when the message count of an open channel has been updated.
     *
     * @param channel The open channel where the updating event has occurred.
     * @param messageCount The updated message count
     */
    open fun onOpenChannelMessageCountChanged(channel: OpenChannel, messageCount: Long) {}

    /**
     * Gets called when a poll has been updated.
     *
     * @param channel A channel where the event has occurred.
     * @param pollUpdateEvent The poll update event.
     */
    open fun onOpenPollUpdated(
        channel: OpenChannel,
        pollUpdateEvent: PollUpdateEvent,
    ) {
    }

    /**
     * Gets called when a poll has been voted on.
     *
     * @param channel A channel where the event has occurred.
     * @param pollVoteEvent The poll vote event.
     */
    open fun onOpenPollVoted(
        channel: OpenChannel,
        pollVoteEvent: PollVoteEvent,
    ) {
    }

    /**
     * Gets called when a user has entered the open channel.
     */
    open fun onOpenUserEntered(
        channel: OpenChannel,
        user: User,
    ) {
    }

    /**
     * Gets called when a user has exited the open channel.
     */
    open fun onOpenUserExited(
        channel: OpenChannel,
        user: User,
    ) {
    }

    /**
     * Gets called when open channels have changed.
     */
    open fun onOpenChannelsChanged(openChannels: List<OpenChannel>) {}

    /** A poll of the channel was removed. */
    open fun onPollDeleted(channel: OpenChannel, pollId: Long) {}
}
