package handler

import app.channel.BaseChannel
import app.channel.ChannelType2
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.ReactionEvent
import com.sendbird.android.message.ThreadInfoUpdateEvent
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.User

/**
 * Sealed, so direct subclasses can only be declared in this package and module. Every callback
 * except onMessageReceived defaults to doing nothing.
 */
sealed class ChannelEventListener {

    open fun onChannelChanged(channel: BaseChannel) {}

    /**
     * Invoked every time a channel is deleted
     *
     * @param channelUrl Deleted channel's URL
     * @param channelType Deleted channel's channel type
     */
    open fun onChannelDeleted(channelUrl: String, channelType: ChannelType2) {}

    /**
     * Invoked when a channel has been set to read-only mode
     *
     * @param channel Frozen channel
     */
    open fun onChannelFrozen(channel: BaseChannel) {}

    /**
     * Invoked when a channel has been set to read-write mode
     *
     * @param channel Unfrozen channel
     */
    open fun onChannelUnfrozen(channel: BaseChannel) {}

    open fun onChannelArchived(channel: BaseChannel) {}

    /**
     * The only abstract member, so every concrete listener must handle received messages even if
     * it ignores all other events.
     */
    abstract fun onMessageReceived(channel: BaseChannel, message: BaseMessage)

    open fun onMessageUpdated(channel: BaseChannel, message: BaseMessage) {}

    /**
     * Only the id is passed, so a listener that needs the deleted message's content has to keep
     * its own copy keyed by id.
     */
    open fun onMessageDeleted(channel: BaseChannel, messageId: Long) {}

    open fun onMessageSent(channel: BaseChannel, message: BaseMessage) {}

    /**
     * Created and updated counters arrive as key-to-Int maps, while deletion passes only the
     * removed keys.
     */
    open fun onMetaCountersCreated(
        channel: BaseChannel,
        metaCounterMap: Map<String, Int>,
    ) {
    }

    open fun onMetaCountersDeleted(
        channel: BaseChannel,
        keys: List<String>,
    ) {
    }

    open fun onMetaCountersUpdated(
        channel: BaseChannel,
        metaCounterMap: Map<String, Int>,
    ) {
    }

    /**
     * Same split as the counters, but the values are Strings instead of Ints.
     */
    open fun onMetaDataCreated(
        channel: BaseChannel,
        metaDataMap: Map<String, String>,
    ) {
    }

    open fun onMetaDataDeleted(
        channel: BaseChannel,
        keys: List<String>,
    ) {
    }

    open fun onMetaDataUpdated(
        channel: BaseChannel,
        metaDataMap: Map<String, String>,
    ) {
    }

    /**
     * Gets called when a reaction event has occurred.
     *
     * @param channel A channel where the event has occurred.
     * @param reactionEvent The reaction event.
     *
     */
    open fun onReactionUpdated(
        channel: BaseChannel,
        reactionEvent: ReactionEvent,
    ) {
    }

    /**
     * Gets called when the thread info updates.
     *
     * @param channel A channel where the threaded message has been sent.
     * @param threadInfoUpdateEvent Contains the thread info for the parent message.
     *
     */
    open fun onThreadInfoUpdated(
        channel: BaseChannel,
        threadInfoUpdateEvent: ThreadInfoUpdateEvent,
    ) {
    }

    /**
     * Gets called when a user has been banned.
     *
     * @param channel A channel where the user has been banned.
     * @param restrictedUser Contains the info of the banned user.
     *
     */
    open fun onUserBanned(
        channel: BaseChannel,
        restrictedUser: RestrictedUser,
    ) {
    }

    open fun onUserUnbanned(
        channel: BaseChannel,
        restrictedUser: RestrictedUser,
    ) {
    }

    /**
     * Gets called when a user has been muted.
     *
     * @param channel A channel where the user has been muted.
     * @param user Contains the info of user.
     *
     */
    open fun onUserMuted(
        channel: BaseChannel,
        user: User,
    ) {
    }

    /**
     * Unlike onUserUnbanned, this takes a plain User rather than a RestrictedUser.
     */
    open fun onUserUnmuted(
        channel: BaseChannel,
        user: User,
    ) {
    }

    /** A message that mentions the current user was received. */
    open fun onMentionReceived(channel: BaseChannel, message: BaseMessage) {}

    /** The channel's operators changed. */
    open fun onOperatorUpdated(channel: BaseChannel) {}
}
