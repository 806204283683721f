package handler

import androidx.annotation.CallSuper
import app.channel.BaseChannel
import app.channel.FeedChannel
import com.sendbird.android.message.ReactionEvent
import com.sendbird.android.message.ThreadInfoUpdateEvent
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.User

/**
 * Stays abstract and leaves onMessageReceived unimplemented, so concrete subclasses still have to
 * provide it.
 */
abstract class ChannelEventAdapter : ChannelEventListener() {

    /**
     * The CallSuper overrides have empty bodies, so calling super does nothing today, but keeping
     * the call keeps overrides correct if these bodies gain logic.
     */
    @CallSuper
    override fun onChannelFrozen(channel: BaseChannel) {}

    @CallSuper
    override fun onChannelUnfrozen(channel: BaseChannel) {}

    @CallSuper
    override fun onMetaCountersCreated(
        channel: BaseChannel,
        metaCounterMap: Map<String, Int>,
    ) {
    }

    @CallSuper
    override fun onMetaCountersDeleted(
        channel: BaseChannel,
        keys: List<String>,
    ) {
    }

    @CallSuper
    override fun onMetaCountersUpdated(
        channel: BaseChannel,
        metaCounterMap: Map<String, Int>,
    ) {
    }

    @CallSuper
    override fun onMetaDataCreated(
        channel: BaseChannel,
        metaDataMap: Map<String, String>,
    ) {
    }

    @CallSuper
    override fun onMetaDataDeleted(
        channel: BaseChannel,
        keys: List<String>,
    ) {
    }

    @CallSuper
    override fun onMetaDataUpdated(
        channel: BaseChannel,
        metaDataMap: Map<String, String>,
    ) {
    }

    @CallSuper
    override fun onChannelArchived(channel: BaseChannel) {
    }

    @CallSuper
    override fun onReactionUpdated(
        channel: BaseChannel,
        reactionEvent: ReactionEvent,
    ) {
    }

    @CallSuper
    override fun onThreadInfoUpdated(
        channel: BaseChannel,
        threadInfoUpdateEvent: ThreadInfoUpdateEvent,
    ) {
    }

    @CallSuper
    override fun onUserBanned(
        channel: BaseChannel,
        restrictedUser: RestrictedUser,
    ) {
    }

    @CallSuper
    override fun onUserUnbanned(
        channel: BaseChannel,
        restrictedUser: RestrictedUser,
    ) {
    }

    @CallSuper
    override fun onUserMuted(
        channel: BaseChannel,
        user: User,
    ) {
    }

    @CallSuper
    override fun onUserUnmuted(
        channel: BaseChannel,
        user: User,
    ) {
    }

    /**
     * Declared here rather than in the parent, and it takes a FeedChannel instead of a
     * BaseChannel. It is not an override of onChannelChanged.
     */
    open fun onOpenChannelChanged(channel: FeedChannel) {}

    /** A member read messages in the feed channel. */
    open fun onReadStatusUpdated(channel: FeedChannel) {}
}
