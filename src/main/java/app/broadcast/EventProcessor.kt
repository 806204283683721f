/*
 * Receives server commands and session events, brings the affected channel objects up to date,
 * persists changed channels through the channel cache manager and fans each change out to several
 * sets of listeners. onEvent first resolves the channel a command refers to. It uses a clean
 * cached copy or, failing that, fetches the channel synchronously through the request queue. It
 * then routes the command by type to one of the private handlers and calls the completion callback
 * last. The handlers share the lazily built cache manager and message manager, the five listener
 * sets and the guarded collection list. startLocalCachingJobs and stopLocalCachingJobs bracket the
 * cache lifecycle, loading from storage once until memory is cleared again.
 */
package app.broadcast

import android.content.Context
import app.channel.BaseChannel
import app.channel.ChannelType2
import app.channel.FeedChannel
import app.channel.GroupChannel
import app.channel.HiddenStatus
import com.sendbird.android.user.MemberRole
import app.channel.OpenChannel
import app.channel.runWithChannel
import app.chat.main.ApiClient
import app.chat2.ChatMain
import app.collection.BaseCollection
import app.command.ChannelSyncCommand
import app.command.DeleteMessageCommand
import app.command.DeliveryReceiptCommand
import app.command.MemberCountCommand
import app.command.MessageReceiptCommand
import app.command.PayloadCommand
import app.command.PollCommand
import app.command.ReadStatusCommand
import app.command.ReceiveSBCommand
import app.command.ThreadInfoCommand
import app.command.UpdateMessageCommand
import app.command.UserEventCommand
import app.command.VoteCommand
import app.events.CoroutineHost
import database.DatabaseSpec
import app.json.convert.Response
import app.json.convert.RetryTimer
import app.json.convert.getLong
import app.json.convert.getString
import app.json.convert.getStringOrDefault
import handler.ChannelEventAdapter
import handler.ChannelEventListener
import handler.GroupChannelListener
import handler.OpenChannelListener
import logging.Logger
import com.sendbird.android.user.Member
import com.sendbird.android.user.MemberState
import com.sendbird.android.user.RestrictedUser
import com.sendbird.android.user.RestrictionType
import com.sendbird.android.user.User
import app.monitor.ListenerBroadcaster
import com.sendbird.android.poll.PollUpdateEvent
import com.sendbird.android.poll.PollVoteEvent
import app.groupchannel.GroupChannelUrlParams as FeedChannelRequest
import app.channelinfo.ChannelUrlParams as GroupChannelRequest
import app.openchannel.OpenChannelUrlParams as OpenChannelRequest
import preferences.LocalCacheStore as LocalStorage
import channel.cache.CacheClearMode
import channel.cache.ChannelCacheManager
import channel.cache.LocalDatabase
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.internal.stats.StatsCollector
import com.sendbird.android.message.ThreadInfoUpdateEvent
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.MessageFactory
import com.sendbird.android.message.NotificationMessageStatus
import com.google.gson.JsonObject
import crypto.RequestQueue
import messagesend.AutoResender
import messagesend.MessageManager as DbManager
import messagesend.MessageSender
import messaging.protocol.CommandEvent
import messaging.protocol.SessionEvent
import app.command.ClearEvent
import app.command.ConnectEvent
import app.command.PauseEvent
import app.command.ReconnectEvent
import app.command.ResetEvent
import app.command.ResetEventBase
import session3.UserEventType
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/**
 * Implements CoroutineHost so that onEvent receives each incoming CommandEvent. The same instance
 * is handed as host to the cache manager, the message sender and every channel built by
 * createChannel.
 */
class EventProcessor internal constructor(
    internal val context: ApiClient,
    private val requestQueue: RequestQueue,
    db: LocalDatabase,
    private val statCollector: StatsCollector
) : CoroutineHost {

    /**
     * Null until the first ConnectEvent. Each later connect replaces it through restartSyncTimer,
     * and a ResetEvent stops whichever timer is current.
     */
    private var syncTimer: RetryTimer? = null
    /**
     * Built on first access. The lambda lets the manager reach group-channel listeners through
     * dispatchGroupChannel without holding the listener sets itself.
     */
    val channelCacheManager: ChannelCacheManager by lazy {
        ChannelCacheManager.create(
            context, requestQueue, this,
            db, statCollector, { dispatchGroupChannel(it) }
        )
    }

    /**
     * The auto resender is created only when caching is enabled; otherwise the sender gets null.
     * The resender is started, paused, resumed and stopped only through startLocalCachingJobs and
     * stopLocalCachingJobs.
     */
    val dbManager: DbManager by lazy {
        MessageSender(
            context,
            this,
            if (context.isCachingEnabled) AutoResender(this) else null
        )
    }

    /**
     * Holds OpenChannelListener instances. addHandler fills it, and dispatchOpenChannel and
     * dispatchToHandlers broadcast to it.
     */
    private val messageHandlers = ListenerBroadcaster<OpenChannelListener>(true)
    /**
     * Holds GroupChannelListener instances. It is reached by dispatchGroupChannel and
     * dispatchToHandlers.
     */
    private val groupHandlers = ListenerBroadcaster<GroupChannelListener>(true)
    /**
     * Holds ChannelEventAdapter instances. dispatchToHandlers reaches this set only when
     * foreignHandler is true, and dispatchFeed always reaches it.
     */
    private val userHandlers = ListenerBroadcaster<ChannelEventAdapter>(true)
    /**
     * Typed for ChannelEvent listeners. Within this class it is only unregistered from in
     * getHandler and broadcast to by registerCollectionHandler.
     */
    private val collectionHandlers = ListenerBroadcaster<ChannelEvent>(false)
    /**
     * Broadcast to by dispatchToHandlers, dispatchGroupChannel and registerCollectionHandler, so
     * it sees both generic and group-channel callbacks.
     */
    private val openHandlers = ListenerBroadcaster<ForwardingEventListener>(false)
    /**
     * The only set reached by dispatchChannel, so it alone receives onMarkedAsRead; it is also
     * reached by dispatchToHandlers and dispatchFeed.
     */
    private val channelHandlers =
        ListenerBroadcaster<ForwardingEventHandler>(false)
    /**
     * True once startLocalCachingJobs has loaded channels from storage. Only stopLocalCachingJobs
     * resets it, and only when memory is cleared, which allows the next start to reload.
     */
    private val localCacheLoaded = AtomicBoolean(false)

    /**
     * Every access in this class synchronizes on the list itself: removal, disposal on a user
     * change and destroy.
     */
    private val collections: MutableList<BaseCollection> = ArrayList()

    /**
     * Handles a change to channel properties. Only listeners are told; no channel data from the
     * event is copied here.
     */
    private fun handleChannelPropChanged(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleChannelPropChanged(event: $event, channel: ${channel.toDebugString()})")
        // For a group channel that does not count mentions, the mention count is forced to zero
        // and the channel is re-saved, so the stored copy never keeps a stale mention badge.
        channel.runWithChannel { groupChannel: GroupChannel ->
            if (!groupChannel.shouldCountMentions) {
                groupChannel.unreadMentionCount = 0
                channelCacheManager.cacheChannel(channel)
            }
        }
        // Uses the default foreignHandler, so every listener set, including the adapter set, gets
        // onChannelChanged.
        dispatchToHandlers {
            it.onChannelChanged(channel)
        }
    }

    /**
     * Handles a declined invitation. Open channels are ignored, and an event without a member does
     * nothing at all.
     */
    private fun handleDeclineInviteEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleDeclineInviteEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel is OpenChannel) {
            return
        }
        val user = event.user
        val member = event.member ?: return
        // Super channels take their member count from the event payload at the event timestamp,
        // because their members are not tracked one by one. Other group channels drop the member
        // and recount the joined members. Either way the channel is saved.
        channel.runWithChannel { groupChannel: GroupChannel ->
            if (groupChannel.isSuper) {
                event.`data`?.let { groupChannel.updateMemberCount(it, event.timestamp) }
            } else {
                groupChannel.removeMember(member)
                groupChannel.updateJoinedMemberCount()
            }
            channelCacheManager.cacheChannel(channel)
        }
        // Only group-channel listeners are told, and only when the object really is a
        // GroupChannel.
        if (channel is GroupChannel) {
            dispatchGroupChannel {
                it.onUserDeclinedInvitation(channel, user, member)
            }
        }
    }

    /**
     * Handles a deleted message. A missing channel or message id leaves everything untouched.
     */
    private fun handleDeletedMessage(
        command: DeleteMessageCommand,
        channel: BaseChannel?
    ) {
        Logger.dev("handleDeletedMessage(command: $command, channel: ${channel?.toDebugString()})")
        if (channel == null) {
            return
        }
        val messageId = command.messageId
        if (messageId != null) {
            val longValue: Long = messageId
            // The order is: channel object first, then the stored message row, then listeners.
            // Listeners therefore already see the channel without the message.
            channel.runWithChannel { groupChannel: GroupChannel -> groupChannel.onMessageDeleted(command) }
            channelCacheManager.deleteMessages(
                channel.url,
                listOf(longValue)
            )
            dispatchToHandlers { it.onMessageDeleted(channel, longValue) }
        }
    }

    /**
     * Handles delivery receipts. cacheExisted is onEvent's record of whether the channel was
     * cached before this event arrived.
     */
    private fun handleDeliveryEvent(
        command: DeliveryReceiptCommand,
        channel: BaseChannel?,
        cacheExisted: Boolean
    ) {
        Logger.dev("handleDeliveryEventCommand(command: $command, channel: ${channel?.toDebugString()}, cacheExisted: $cacheExisted)")
        if (channel == null || channel !is GroupChannel) {
            return
        }
        // Receipts are applied to the channel object only when it came from the cache before this
        // event. The channel is still re-saved whenever the map has any entry.
        if (cacheExisted) {
            for (entry in command.updated.entries) {
                channel.updateDeliveryReceipt(entry.key, entry.value)
            }
        }
        if (!command.updated.isEmpty()) {
            channelCacheManager.cacheChannel(channel)
        }
        val user = context.session
        // Listeners are skipped when the only receipt is the current user's own. For example,
        // {me:10} dispatches nothing, while {me:10, bob:12} and {bob:12} both dispatch. An empty
        // map also dispatches because it lacks my key. Without a session nothing is dispatched.
        if (user != null && (!command.updated.containsKey(user.userId) || command.updated.size > 1)) {
            dispatchGroupChannel { it.onDeliveryStatusUpdated(channel) }
        }
    }

    /**
     * Handles a user entering or leaving an open channel. Only open channels are handled, and the
     * event must carry the user's JSON.
     */
    private fun handleEnterExitEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleEnterExitEvent(event: $event, channel: ${channel.toDebugString()}) participantCount: ${event.participantCount}")
        if (channel !is OpenChannel) {
            return
        }
        val data = event.`data` ?: return
        val user = User(context, data)
        val count = event.participantCount
        // The participant count is replaced only when the event carries one; the value is narrowed
        // from its wider type with toInt.
        if (count != null) {
            channel.participantCount = count.toInt()
        }
        // CHANNEL_ENTER maps to entered, and any other type routed here maps to exited.
        // onOpenChannelsChanged follows in both cases with a one-element list.
        if (event.type == ChannelEventCategory.CHANNEL_ENTER) {
            dispatchOpenChannel { it.onOpenUserEntered(channel, user) }
        } else {
            dispatchOpenChannel { it.onOpenUserExited(channel, user) }
        }
        dispatchOpenChannel { it.onOpenChannelsChanged(listOf(channel)) }
    }

    /**
     * Handles freeze and unfreeze. Feed channels are ignored.
     */
    private fun handleFreezeEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleFreezeEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel is FeedChannel) {
            return
        }
        val frozen = event.frozen
        // The frozen flag and the stored copy change only when the event carries the flag.
        // Listeners are still notified from the event type alone.
        if (frozen != null) {
            channel.isFrozen = frozen
            channelCacheManager.cacheChannel(channel)
        }
        if (event.type == ChannelEventCategory.CHANNEL_FREEZE) {
            // foreignHandler = false keeps the adapter set out of freeze notifications.
            dispatchToHandlers(foreignHandler = false) { it.onChannelFrozen(channel) }
        } else {
            dispatchToHandlers(foreignHandler = false) { it.onChannelUnfrozen(channel) }
        }
    }

    /**
     * Handles a channel being hidden. Only group channels are handled.
     */
    private fun handleHiddenEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleHiddenEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel !is GroupChannel) {
            return
        }
        // A reset hide clears both unread counters and re-reads the message offset from the
        // payload, using an empty object when there is none, and waits for the result. Any
        // exception from that step is discarded, so the hidden state below is still applied.
        if (event.isHiddenReset) {
            channel.unreadMessageCount = 0
            channel.unreadMentionCount = 0
            try {
                channel
                    .parseMessageOffset(event.`data` ?: JsonObject()).get()
            } catch (e: Exception) {
            }
        }
        // A null autoUnhide is treated the same as true, so only an explicit false prevents
        // auto-unhide.
        channel.setHiddenState(when (event.autoUnhide) {
            true -> HiddenStatus.HIDDEN_ALLOW_AUTO_UNHIDE
            false -> HiddenStatus.HIDDEN_PREVENT_AUTO_UNHIDE
            else -> HiddenStatus.HIDDEN_ALLOW_AUTO_UNHIDE
        })
        channelCacheManager.cacheChannel(channel)
        dispatchGroupChannel { it.onGroupChannelHidden(channel) }
    }

    /**
     * ConnectEvent restarts the refresh timer and disposes collections that belong to another
     * user. ResetEvent stops the timer. Any other ResetEventBase that is not a pause, reconnect or
     * clear event is pushed into every cached group channel. All other session events are ignored.
     */
    private fun handleSessionEvent(event: SessionEvent) {
        if (event is ConnectEvent) {
            restartSyncTimer()
            disposeForeignCollections()
        } else if (event is ResetEvent) {
            val retryTimer = syncTimer
            if (retryTimer != null) {
                retryTimer.stop()
            }
        } else if (event !is PauseEvent && event !is ReconnectEvent && event !is ClearEvent && event is ResetEventBase) {
            for (baseChannel in channelCacheManager.getChannels()) {
                baseChannel.runWithChannel { groupChannel: GroupChannel ->
                    groupChannel.applySessionEvent(event)
                }
            }
        }
    }

    /**
     * Handles an invitation. Open channels are ignored. For a super channel the count comes from
     * the payload, and invitees are not added one by one.
     */
    private fun handleInviteEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleInviteEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel is OpenChannel) {
            return
        }
        val isGroup = channel is GroupChannel
        if (isGroup) {
            val groupChannel = channel as GroupChannel
            if (groupChannel.isSuper) {
                val data = event.`data`
                if (data != null) {
                    groupChannel.updateMemberCount(data, event.timestamp)
                }
            }
        }
        val user = event.user
        val members = event.members
        val list: MutableList<Member> = ArrayList()
        // Each invitee for which the group-channel block ran is collected, whether or not it was
        // added. Non-super channels add the member at the event timestamp and recount after each
        // addition.
        for (member in members) {
            val result: Member? = channel.runWithChannel { groupChannel: GroupChannel ->
                if (!groupChannel.isSuper) {
                    groupChannel.addMember(member, event.timestamp)
                    groupChannel.updateJoinedMemberCount()
                }
                member
            }
            if (result != null) {
                list.add(result)
            }
        }
        // The channel is saved for any non-open type, but only GroupChannel objects produce
        // onUsersInvited, with the inviter and the collected list.
        channelCacheManager.cacheChannel(channel)
        if (isGroup) {
            dispatchGroupChannel { it.onUsersInvited(channel as GroupChannel, user, list) }
        }
    }

    /**
     * Handles users joining. Only group channels are handled, and an empty joined list returns
     * before any save or dispatch.
     */
    private fun handleJoinEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleJoinEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel !is GroupChannel) {
            return
        }
        val members = event.joinedMembers
        if (members.isEmpty()) {
            return
        }
        val groupChannel = channel as GroupChannel
        if (groupChannel.isSuper) {
            val data = event.`data`
            if (data != null) {
                groupChannel.updateMemberCount(data, event.timestamp)
            }
        }
        // Members are added one by one only for non-super channels. Whichever joined member
        // matches the session user marks this channel as JOINED for me.
        for (member in members) {
            if (!groupChannel.isSuper) {
                groupChannel.addMember(member, event.timestamp)
                groupChannel.updateJoinedMemberCount()
            }
            val curContext = context.session
            if (curContext?.userId == member.userId) {
                groupChannel.myMemberState = MemberState.JOINED
            }
        }
        channelCacheManager.cacheChannel(channel)
        // A single group broadcast calls onUserJoined once per member, in list order. Broadcast
        // channels then also get onGroupChannelsChanged.
        dispatchGroupChannel { listener -> members.forEach { listener.onUserJoined(channel, it) } }
        if (groupChannel.isBroadcast) {
            dispatchGroupChannel { it.onGroupChannelsChanged(listOf(channel)) }
        }
    }

    /**
     * Handles a user leaving. Only group channels are handled, and the leaver is built from the
     * event data, so an event without data does nothing.
     */
    private fun handleLeaveEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleLeaveEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel !is GroupChannel) {
            return
        }
        val data = event.`data` ?: return
        val member = Member(context, data)
        val leavers = event.leavers
        // A leavers list from the event replaces the member update. Without it, super channels
        // update the count from the payload and other channels remove the single member.
        if (leavers != null) {
            channel.updateMembers(leavers)
        } else {
            val groupChannel = channel as GroupChannel
            if (groupChannel.isSuper) {
                groupChannel.updateMemberCount(data, event.timestamp)
            } else {
                groupChannel.removeMember(member)
                groupChannel.updateJoinedMemberCount()
            }
        }
        val curContext = context.session
        if (curContext?.userId == member.userId) { // # me
            val groupChannel = channel as GroupChannel
            groupChannel.unreadMessageCount = 0
            groupChannel.unreadMentionCount = 0
            groupChannel.setInvitedAt(0L)
            groupChannel.setJoinedAt(0L)
            if (context.isNetworkInfoPending) {
                groupChannel.myMemberState = MemberState.LEFT
                if (context.isNetworkReachable) {
                    channelCacheManager.cacheChannel(channel)
                } else {
                    channelCacheManager.deleteChannel(
                        channel.url,
                        groupChannel.myLastRead
                    )
                }
            } else {
                groupChannel.myMemberState = MemberState.NONE
                channelCacheManager.deleteChannel(
                    channel.url,
                    groupChannel.myLastRead
                )
            }
        } else {
            channelCacheManager.cacheChannel(channel)
        }
        // Leaving clears the leaver's typing flag. onTypingStatusUpdated is sent last, and only if
        // that flag actually changed.
        val typingStatusChanged = channel.updateTypingStatus(
            member,
            false
        )
        dispatchGroupChannel { it.onUserLeft(channel, member) }
        if (channel.isBroadcast) {
            dispatchGroupChannel { it.onGroupChannelsChanged(listOf(channel)) }
        }
        if (typingStatusChanged) {
            dispatchGroupChannel { it.onTypingStatusUpdated(channel) }
        }
    }

    /**
     * Handles a batch of member counts. Every channel is looked up in the cache; channels that are
     * not cached are skipped.
     */
    private fun handleMemberCountUpdated(command: MemberCountCommand) {
        Logger.dev("handleMemberCountUpdated(command: $command)")
        val channels: MutableList<GroupChannel> = ArrayList()
        for (groupChannelMemberCount in command.groupChannels) {
            val channel =
                channelCacheManager.getChannel(groupChannelMemberCount.channelUrl)
            // A group channel is reported only if it is cached, its count update returned true and
            // it is a broadcast channel. Any one failing condition skips it.
            if (channel !is GroupChannel ||
                !channel.updateMemberCount(groupChannelMemberCount.obj, groupChannelMemberCount.ts) ||
                !channel.isBroadcast
            ) continue
            channels.add(channel)
        }
        val openChannels: MutableList<OpenChannel> = ArrayList()
        // Cached open channels always take the new participant count and are all reported.
        for (channelMemberCountData in command.openChannels) {
            val openChannel =
                channelCacheManager.getChannel(channelMemberCountData.channelUrl)
            if (openChannel is OpenChannel) {
                openChannel.participantCount = channelMemberCountData.participantCount
                openChannels.add(openChannel)
            }
        }
        // Each kind is dispatched as one list call, and only when that list is not empty.
        if (!channels.isEmpty()) {
            dispatchGroupChannel { it.onGroupChannelsChanged(channels) }
        }
        if (!openChannels.isEmpty()) {
            dispatchOpenChannel { it.onOpenChannelsChanged(openChannels) }
        }
    }

    /**
     * Handles meta counter changes. Feed channels are ignored. No channel state or cache is
     * touched here; each non-empty set of created, updated or deleted counters becomes its own
     * notification, excluding the adapter set.
     */
    private fun handleMetaCountersEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleMetaCountersEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel is FeedChannel) {
            return
        }
        val metaCountersCreated = event.metaCountersCreated
        val metaCountersUpdated = event.metaCountersUpdated
        val metaCounterKeys = event.metaCountersDeleted
        if (!metaCountersCreated.isEmpty()) {
            dispatchToHandlers(foreignHandler = false) { it.onMetaCountersCreated(channel, metaCountersCreated) }
        }
        if (!metaCountersUpdated.isEmpty()) {
            dispatchToHandlers(foreignHandler = false) { it.onMetaCountersUpdated(channel, metaCountersUpdated) }
        }
        if (!metaCounterKeys.isEmpty()) {
            dispatchToHandlers(foreignHandler = false) { it.onMetaCountersDeleted(channel, metaCounterKeys) }
        }
    }

    /**
     * Handles metadata changes. Feed channels are ignored. All three changes are applied at the
     * event timestamp even when a set is empty; the channel is saved once if any set had content.
     */
    private fun handleMetaDataEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleMetaDataEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel is FeedChannel) {
            return
        }
        val metaDataCreated = event.metaDataCreated
        val metaDataUpdated = event.metaDataUpdated
        val metaDataKeys = event.metaDataDeleted
        channel.updateMetaData(metaDataCreated, event.timestamp)
        channel.updateMetaData(metaDataUpdated, event.timestamp)
        channel.deleteMetaDataKeys(metaDataKeys, event.timestamp)
        if (!metaDataCreated.isEmpty() || !metaDataUpdated.isEmpty() || !metaDataKeys.isEmpty()) {
            channelCacheManager.cacheChannel(channel)
        }
        // Each non-empty set gets its own callback, in the order created, updated, deleted.
        if (!metaDataCreated.isEmpty()) {
            dispatchToHandlers(foreignHandler = false) { it.onMetaDataCreated(channel, metaDataCreated) }
        }
        if (!metaDataUpdated.isEmpty()) {
            dispatchToHandlers(foreignHandler = false) { it.onMetaDataUpdated(channel, metaDataUpdated) }
        }
        if (!metaDataKeys.isEmpty()) {
            dispatchToHandlers(foreignHandler = false) { it.onMetaDataDeleted(channel, metaDataKeys) }
        }
    }

    /**
     * Handles mute and unmute. Feed channels are ignored, and an event without user data does
     * nothing.
     */
    private fun handleMuteEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleMuteEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel is FeedChannel) {
            return
        }
        val bl = event.type == ChannelEventCategory.USER_CHANNEL_MUTE
        val data: JsonObject? = event.`data`
        if (data != null) {
            // A muted user is built as a RestrictedUser of type MUTED, and an unmuted one as a
            // plain User.
            val user: User = if (bl) {
                RestrictedUser(context, data, RestrictionType.MUTED)
            } else {
                User(context, data)
            }
            // Only group channels record the mute on the member and re-save. Open channels just
            // notify listeners.
            if (channel is GroupChannel) {
                channel.setMemberMuted(user, bl)
                channelCacheManager.cacheChannel(channel)
            }
            if (bl) {
                dispatchToHandlers(foreignHandler = false) { it.onUserMuted(channel, user) }
            } else {
                dispatchToHandlers(foreignHandler = false) { it.onUserUnmuted(channel, user) }
            }
        }
    }

    /**
     * Handles a new message. No channel, or JSON that the factory cannot turn into a message,
     * means nothing happens.
     */
    private fun handleNewMessage(
        command: PayloadCommand,
        channel: BaseChannel?,
        cacheExisted: Boolean
    ) {
        Logger.dev("handleNewMessage(command: $command, channel: ${channel?.toDebugString()}, cacheExisted: $cacheExisted)")
        if (channel == null) {
            return
        }
        val userMessage = MessageFactory.createMessageFromCommand(context, this, command.json) ?: return
        val curContext = context.session
        val isMentionedToMe = BaseMessage.isMentioned(userMessage, curContext)
        // When the message mentions the session user, that user's properties are refreshed from
        // the matching mention entry.
        if (isMentionedToMe) {
            val parentMessageInfo = userMessage.mentionedUsers.firstOrNull { it.userId == curContext?.userId }
            if (parentMessageInfo != null && curContext != null) {
                curContext.updateProperties(parentMessageInfo)
            }
        }
        if (channel is GroupChannel || channel is FeedChannel) {
            // applyNewMessage reports whether unread state changed. Only then is the channel saved
            // and onChannelChanged sent. A null result from the block counts as no change.
            val unreadCountUpdated = channel.runWithChannel { groupChannel: GroupChannel ->
                val updated = groupChannel.applyNewMessage(userMessage, cacheExisted)
                if (updated) {
                    channelCacheManager.cacheChannel(channel)
                }
                updated
            } ?: false
            // Listener order is: message received, then channel changed, then mention received.
            dispatchToHandlers { it.onMessageReceived(channel, userMessage) }
            if (unreadCountUpdated) {
                dispatchToHandlers { it.onChannelChanged(channel) }
            }
            if (isMentionedToMe) {
                dispatchToHandlers { it.onMentionReceived(channel, userMessage) }
            }
        } else if (channel is OpenChannel) {
            // For open channels the message is delivered only while OpenChannel.isCached is true
            // for this URL, but a mention is delivered regardless.
            if (OpenChannel.isCached(channel.url)) {
                dispatchToHandlers { it.onMessageReceived(channel, userMessage) }
            }
            if (isMentionedToMe) {
                dispatchToHandlers { it.onMentionReceived(channel, userMessage) }
            }
        }
    }

    /**
     * Handles operator changes. Feed channels are ignored.
     */
    private fun handleOperatorChanged(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleOperatorChanged(event: $event, channel: ${channel.toDebugString()})")
        if (channel is FeedChannel) {
            return
        }
        val operators = event.operators
        if (channel is GroupChannel) {
            // Without a session my role is left as it was. Otherwise it becomes OPERATOR exactly
            // when my id is in the new operator list, and NONE otherwise.
            context.session?.let { curContext ->
                channel.myRole = (
                    if (operators.any { it.userId == curContext.userId }) {
                        MemberRole.OPERATOR
                    } else {
                        MemberRole.NONE
                    }
                )
            }
            channel.updateOperatorsTimestamp(operators, event.timestamp)
        } else if (channel is OpenChannel) {
            channel.updateOperatorsTimestamp(operators, event.timestamp)
        }
        // The channel is saved and listeners are notified even if neither branch ran, excluding
        // the adapter set.
        channelCacheManager.cacheChannel(channel)
        dispatchToHandlers(foreignHandler = false) { it.onOperatorUpdated(channel) }
    }

    /**
     * Handles pinned-message changes. Only group channels with event data are considered.
     */
    private fun handlePinMessageUpdatedEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handlePinMessageUpdatedEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel !is GroupChannel) {
            return
        }
        val message = event.`data` ?: return
        // Compared with true so that a null result is treated like false. The channel is saved and
        // pin listeners run only on a confirmed change.
        if (channel.updatePinnedMessage(message, event.timestamp) == true) {
            channelCacheManager.cacheChannel(channel)
            dispatchGroupChannel { it.onPinnedMessageUpdated(channel) }
        }
    }

    /**
     * Handles poll updates. Feed channels and missing channels are ignored, and a poll with no
     * status string does nothing.
     */
    private fun handlePollUpdateEvent(
        command: PollCommand,
        channel: BaseChannel?
    ) {
        Logger.dev("handlePollUpdateEvent(command: $command)")
        if (channel == null || channel is FeedChannel) {
            return
        }
        val json = command.poll
        val pollStatus = json?.let { it.getString("status") }
        if (pollStatus == null) {
            return
        }
        // A removed poll only notifies listeners with its id. Nothing is written to the cache, and
        // without an id nothing is sent.
        if (pollStatus == "removed") {
            val pollId = command.poll.getLong("id")
            if (pollId != null) {
                val longValue: Long = pollId
                if (channel is GroupChannel) {
                    dispatchGroupChannel { it.onPollDeleted(channel, longValue) }
                } else if (channel is OpenChannel) {
                    dispatchOpenChannel {
                        it.onPollDeleted(
                            channel,
                            longValue
                        )
                    }
                }
            }
            return
        }
        // Any other status is parsed into an update event, stored in the cache under this channel,
        // and then sent to group or open listeners by channel type.
        val pollUpdateEvent = PollUpdateEvent.fromJson(command.poll)
        channelCacheManager.updatePoll(channel.url, pollUpdateEvent)
        if (channel is GroupChannel) {
            dispatchGroupChannel {
                it.onPollUpdated(
                    channel,
                    pollUpdateEvent
                )
            }
        } else if (channel is OpenChannel) {
            dispatchOpenChannel { it.onOpenPollUpdated(channel, pollUpdateEvent) }
        }
    }

    /**
     * Handles poll votes. Feed channels and missing channels are ignored. The vote is stored in
     * the cache before group or open listeners hear of it.
     */
    private fun handlePollVoteEvent(
        command: VoteCommand,
        channel: BaseChannel?
    ) {
        Logger.dev("handlePollVoteEvent(command: $command)")
        if (channel == null || channel is FeedChannel) {
            return
        }
        val pollVoteEvent = PollVoteEvent.fromJson(command.json)
        channelCacheManager.onPollVote(channel.url, pollVoteEvent)
        if (channel is GroupChannel) {
            dispatchGroupChannel { it.onPollVoted(channel, pollVoteEvent) }
        } else if (channel is OpenChannel) {
            dispatchOpenChannel { it.onOpenPollVoted(channel, pollVoteEvent) }
        }
    }

    /**
     * Handles reaction updates. Feed channels and missing channels are ignored.
     */
    private fun handleReactionCommand(
        command: MessageReceiptCommand,
        channel: BaseChannel?
    ) {
        Logger.dev("handleReactionCommand(command: $command, channel: ${channel?.toDebugString()})")
        if (channel == null || channel is FeedChannel) {
            return
        }
        // The cached message is updated only for channels that report isSendable. Listeners, minus
        // the adapter set, are told in every case.
        if (channel.isSendable) {
            channelCacheManager.applyMessageEvent(
                channel.url,
                command.receipt
            )
        }
        dispatchToHandlers(false) {
            it.onReactionUpdated(
                channel,
                command.receipt
            )
        }
    }

    /**
     * Handles read receipts. Open channels and missing channels are ignored, as are commands
     * without a read status.
     */
    private fun handleReceivedReadCommand(
        command: ReadStatusCommand,
        channel: BaseChannel?,
        cacheExisted: Boolean
    ) {
        Logger.dev("handleReceivedReadCommand(command: $command, channel: ${channel?.toDebugString()}, cacheExisted: $cacheExisted)")
        if (channel == null || channel is OpenChannel) {
            return
        }
        val readStatus = command.readStatus ?: return
        // isMe decides two things: how the group-channel update treats the receipt, and whether
        // read listeners are told. The user's own reads are never reported to read-status
        // listeners.
        val isMe = readStatus.reader.userId == context.session?.userId
        val unreadCountUpdated: Boolean? = channel.runWithChannel { groupChannel: GroupChannel ->
            groupChannel.updateReadStatus(readStatus, cacheExisted, isMe)
        }
        // A null result from the block, when it did not run, counts as no unread change, so
        // nothing is saved or announced.
        val isUnreadCountUpdated = unreadCountUpdated ?: false
        if (isUnreadCountUpdated) {
            channelCacheManager.cacheChannel(channel)
        }
        if (!isMe) {
            // Group channels notify group listeners; feed channels go through dispatchFeed, which
            // reaches only the channel and adapter sets.
            if (channel is GroupChannel) {
                dispatchGroupChannel { it.onReadStatusUpdated(channel) }
            } else if (channel is FeedChannel) {
                dispatchFeed { it.onReadStatusUpdated(channel) }
            }
        }
        if (isUnreadCountUpdated) {
            dispatchToHandlers { it.onChannelChanged(channel) }
        }
    }

    private fun handleReceivedThreadInfoCommand(
        command: ThreadInfoCommand,
        channel: BaseChannel?
    ) {
        Logger.dev("handleReceivedThreadInfoCommand(command: $command, channel: ${channel?.toDebugString()})")
        handleThreadInfoUpdateEvent(command.threadInfo, channel)
    }

    /**
     * Also callable from outside this class with an already built update event. Feed channels and
     * missing channels are ignored; the cache is written only for sendable channels, while
     * listeners other than the adapter set always hear of it.
     */
    fun handleThreadInfoUpdateEvent(
        threadInfoUpdateEvent: ThreadInfoUpdateEvent,
        channel: BaseChannel?
    ) {
        Logger.dev("handleReceivedThreadInfoUpdateEvent(threadInfoUpdateEvent: $threadInfoUpdateEvent, channel: ${channel?.toDebugString()})")
        if (channel == null || channel is FeedChannel) {
            return
        }
        if (channel.isSendable) {
            channelCacheManager.updateThreadInfo(channel.url, threadInfoUpdateEvent)
        }
        dispatchToHandlers(foreignHandler = false) {
            it.onThreadInfoUpdated(channel, threadInfoUpdateEvent)
        }
    }

    /**
     * Handles typing start and end. Only group channels with user data are handled. TYPING_START
     * sets typing; any other type routed here clears it.
     */
    private fun handleTypingEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleTypingEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel !is GroupChannel) {
            return
        }
        val data = event.`data` ?: return
        val user = User(context, data)
        channel.updateTypingStatus(
            user,
            event.type == ChannelEventCategory.TYPING_START
        )
        // Unlike the leave path, typing listeners are notified even when the status did not
        // actually change.
        dispatchGroupChannel { it.onTypingStatusUpdated(channel) }
    }

    /**
     * Handles a channel being unhidden. Only group channels are handled. The channel is marked
     * UNHIDDEN, saved, and every listener set gets onChannelChanged.
     */
    private fun handleUnhiddenEvent(
        eventType: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleUnhiddenEvent(event: $eventType, channel: ${channel.toDebugString()})")
        if (channel !is GroupChannel) {
            return
        }
        channel.setHiddenState(HiddenStatus.UNHIDDEN)
        channelCacheManager.cacheChannel(channel)
        dispatchToHandlers {
            it.onChannelChanged(channel)
        }
    }

    /**
     * Handles an edited message. It follows the same mention refresh as handleNewMessage.
     */
    private fun handleUpdatedMessage(
        updateMessageCommand: UpdateMessageCommand,
        channel: BaseChannel?,
        isCacheExists: Boolean
    ) {
        Logger.dev("handleUpdatedMessage(command: $updateMessageCommand, channel: ${channel?.toDebugString()}, cacheExisted: $isCacheExists)")
        if (channel == null) {
            return
        }
        val userMessage = MessageFactory.createMessageFromCommand(context, this, updateMessageCommand.json) ?: return
        val curContext = context.session
        val shouldMentionUpdate = BaseMessage.isMentioned(userMessage, curContext)
        if (shouldMentionUpdate) {
            val parentMessageInfo = userMessage.mentionedUsers.firstOrNull { it.userId == curContext?.userId }
            if (parentMessageInfo != null && curContext != null) {
                curContext.updateProperties(parentMessageInfo)
            }
        }
        val isGroupChannel = channel is GroupChannel
        if (isGroupChannel || channel is FeedChannel) {
            // The triple holds (unread changed, mention changed, pinned changed). A null from the
            // block becomes all false, so only onMessageUpdated is sent.
            val updateResult = channel.runWithChannel { groupChannel: GroupChannel ->
                groupChannel.applyUpdatedMessage(
                    curContext, userMessage, updateMessageCommand, isCacheExists,
                    shouldMentionUpdate
                )
            } ?: Triple(false, false, false)
            val unreadUpdated = updateResult.first
            val mentionUpdated = updateResult.second
            val pinnedMessageUpdated = updateResult.third

            dispatchToHandlers { it.onMessageUpdated(channel, userMessage) }

            // onChannelChanged fires once even if both unread state and the pinned message
            // changed.
            if (unreadUpdated || pinnedMessageUpdated) {
                dispatchToHandlers { it.onChannelChanged(channel) }
            }
            if (mentionUpdated) {
                dispatchToHandlers { it.onMentionReceived(channel, userMessage) }
            }
            // Pinned-message listeners are reached only for real GroupChannel objects, never for
            // feed channels.
            if (isGroupChannel && pinnedMessageUpdated) {
                dispatchGroupChannel { it.onPinnedMessageUpdated(channel as GroupChannel) }
            }
        } else {
            dispatchToHandlers { it.onMessageUpdated(channel, userMessage) }
        }
    }

    /**
     * Handles user events. Only block and unblock are handled, and both the blocker and the
     * blockee must be present.
     */
    private fun handleUserEvent(command: UserEventCommand) {
        Logger.dev("handleUserEvent(command: $command)")

        when (command.userEvent.type) {
            UserEventType.USER_BLOCK, UserEventType.USER_UNBLOCK -> {
                val blocker = command.userEvent.blocker ?: return
                val blockee = command.userEvent.blockee ?: return
                val block = command.userEvent.type == UserEventType.USER_BLOCK

                // Both branches can run for one event when blocker and blockee are the same user.
                // The LinkedHashSet stores a channel changed by both only once and keeps
                // first-seen order.
                val channels = channelCacheManager.getChannels()
                val updatedChannels = LinkedHashSet<BaseChannel>()

                if (context.session?.userId == blocker.userId) {
                    // # I blocked or unblocked someone.
                    context.session?.updateProperties(blocker)

                    for (channel in channels) {
                        channel.runWithChannel { groupChannel: GroupChannel ->
                            if (groupChannel.updateBlockStatus(blockee, block, true)) {
                                updatedChannels.add(channel)
                            }
                        }
                    }
                }

                if (context.session?.userId == blockee.userId) {
                    // # Someone blocked or unblocked me.
                    context.session?.updateProperties(blockee)

                    for (channel in channels) {
                        channel.runWithChannel { groupChannel: GroupChannel ->
                            if (groupChannel.updateBlockStatus(blocker, block, false)) {
                                updatedChannels.add(channel)
                            }
                        }
                    }
                }

                // All changed channels are written back in one updateChannels call; when none
                // changed, nothing is written.
                if (updatedChannels.isNotEmpty()) {
                    channelCacheManager.updateChannels(updatedChannels.toList(), true)
                }
            }

            else -> {  }
        }
    }

    /**
     * Stops any earlier timer before replacing it, so only the newest timer stays referenced. Its
     * callback runs refreshBroadcastChannels.
     */
    private fun restartSyncTimer() {
        syncTimer?.stop()
        val timer = RetryTimer("cm-tss", 1000L, true, { refreshBroadcastChannels() }, null)
        syncTimer = timer
        timer.start()
    }

    /**
     * Sends one onGroupChannelResumed per cached group channel whose needsRefresh returns true.
     * Channels that do not need it get nothing.
     */
    private fun refreshBroadcastChannels() {
        for (groupChannel in channelCacheManager.getGroupChannels()) {
            if (groupChannel.needsRefresh()) {
                dispatchGroupChannel { it.onGroupChannelResumed(groupChannel) }
            }
        }
    }

    /**
     * Without a session nothing is disposed. Otherwise every collection whose identifier differs
     * from the session user id is removed and disposed while the lock is held. For example, with
     * session "a" and collections ["a", "b"], only "b" is removed.
     */
    private fun disposeForeignCollections() {
        val session = context.session ?: return
        synchronized(collections) {
            val foreignCollections =
                collections.filter { session.userId != it.identifier }
            // removeAll uses the same predicate as the filter above, so the list drops exactly the
            // collections that are disposed next.
            collections.removeAll { session.userId != it.identifier }
            foreignCollections.forEach {
                Logger.info("Logged in with different userId. disposing ${it.displayName}")
                it.dispose(true)
            }
        }
    }

    /**
     * Handles ban and unban. Feed channels are ignored, and the event must carry user data. Both
     * ban and unban build a RestrictedUser of type BANNED.
     */
    private fun handleBanEvent(
        event: ChannelBroadcast,
        channel: BaseChannel
    ) {
        Logger.dev("handleBanEvent(event: $event, channel: ${channel.toDebugString()})")
        if (channel is FeedChannel) {
            return
        }
        val banned = event.type == ChannelEventCategory.USER_CHANNEL_BAN
        val data = event.`data` ?: return
        val user =
            RestrictedUser(context, data, RestrictionType.BANNED)
        if (banned) {
            if (channel is GroupChannel) {
                if (channel.isSuper) {
                    channel.updateMemberCount(data, event.timestamp)
                } else {
                    channel.removeMember(user)
                    channel.updateJoinedMemberCount()
                }

                if (context.session?.userId == user.userId) {
                    channel.unreadMessageCount = 0
                    channel.unreadMentionCount = 0
                    channel.setInvitedAt(0)
                    channel.setJoinedAt(0)
                    if (context.isNetworkInfoPending) {
                        channel.myMemberState = MemberState.LEFT
                        if (context.isNetworkReachable) {
                            channelCacheManager.cacheChannel(channel)
                        } else {
                            channelCacheManager.deleteChannel(
                                channel.url,
                                channel.myLastRead
                            )
                        }
                    } else {
                        channel.myMemberState = MemberState.NONE
                        channelCacheManager.deleteChannel(
                            channel.url,
                            channel.myLastRead
                        )
                    }
                } else {
                    channelCacheManager.cacheChannel(channel)
                }

            } else {
                // # open channel
                if (context.session?.userId == user.userId) {
                    OpenChannel.removeFromCache(channel.url)
                }
            }
        }

        if (banned) {
            dispatchToHandlers(foreignHandler = false) {
                it.onUserBanned(channel, user)
            }
        } else {
            dispatchToHandlers(foreignHandler = false) {
                it.onUserUnbanned(channel, user)
            }
        }
    }

    /**
     * Handles a channel event. For types where useWithoutCache is true and the channel was already
     * cached, it fetches a fresh copy from the server. A failure during that fetch drops the event
     * entirely.
     */
    private fun handleChannelEvent(command: ChannelSyncCommand, channel: BaseChannel, cacheExists: Boolean) {
        val event = command.channel
        Logger.dev("handleChannelEvent(command: $command, category: ${event.type}, channel: ${channel.toDebugString()})")
        // # Use fetched channel object for events that doesn't need previous state.
        var targetChannel = channel
        if (cacheExists && event.type.useWithoutCache()) {
            try {
                val type = channel.channelType
                val url = channel.url
                // An empty URL is reported as an invalid-argument error, which the catch below
                // turns into a silent return.
                if (url.isEmpty()) {
                    val e = SendbirdInvalidArgumentsException("channelUrl shouldn't be empty.")
                    Logger.warn(e.message)
                    throw e
                }
                channelCacheManager.getChannel(url)
                val request = when (type) {
                    ChannelType2.OPEN -> OpenChannelRequest(url, true)
                    ChannelType2.GROUP -> GroupChannelRequest(url, true)
                    ChannelType2.FEED -> FeedChannelRequest(url, true)
                }

                Logger.dev("fetching channel from api: $url")
                // Waits on the request result, so the thread handling the event blocks until the
                // server answers.
                when (val response = requestQueue.sendRequestAsync(request).get()) {
                    is Response.Success -> {
                        Logger.dev("return from remote")
                        // A fresh server copy goes through the cache manager's createChannel, and
                        // the dispatch below uses that object instead of the passed one.
                        targetChannel = channelCacheManager.createChannel(type, response.value, false, true)
                    }
                    is Response.Failure -> throw response.error!!
                }
            } catch (e: SendbirdException) {
                return
            }
        }

        // Types without a branch do nothing here. That includes CHANNEL_DELETED when the channel
        // could be resolved.
        when (event.type) {
            ChannelEventCategory.CHANNEL_INVITE -> handleInviteEvent(event, targetChannel)
            ChannelEventCategory.CHANNEL_DECLINE_INVITE -> handleDeclineInviteEvent(event, targetChannel)
            ChannelEventCategory.CHANNEL_JOIN -> handleJoinEvent(event, targetChannel)
            ChannelEventCategory.CHANNEL_LEAVE -> handleLeaveEvent(event, targetChannel)
            ChannelEventCategory.TYPING_START,
            ChannelEventCategory.TYPING_END -> handleTypingEvent(event, targetChannel)
            ChannelEventCategory.CHANNEL_ENTER,
            ChannelEventCategory.CHANNEL_EXIT -> handleEnterExitEvent(event, targetChannel)
            ChannelEventCategory.USER_CHANNEL_MUTE,
            ChannelEventCategory.USER_CHANNEL_UNMUTE -> handleMuteEvent(event, targetChannel)
            ChannelEventCategory.USER_CHANNEL_BAN,
            ChannelEventCategory.USER_CHANNEL_UNBAN -> handleBanEvent(event, targetChannel)
            ChannelEventCategory.CHANNEL_FREEZE,
            ChannelEventCategory.CHANNEL_UNFREEZE -> handleFreezeEvent(event, targetChannel)
            ChannelEventCategory.CHANNEL_PROP_CHANGED -> handleChannelPropChanged(event, targetChannel)
            ChannelEventCategory.CHANNEL_META_DATA_CHANGED -> handleMetaDataEvent(event, targetChannel)
            ChannelEventCategory.CHANNEL_META_COUNTERS_CHANGED ->
                handleMetaCountersEvent(event, targetChannel)
            ChannelEventCategory.CHANNEL_PINNED_MESSAGE_UPDATED ->
                handlePinMessageUpdatedEvent(event, targetChannel)
            ChannelEventCategory.CHANNEL_HIDDEN -> handleHiddenEvent(event, targetChannel)
            ChannelEventCategory.CHANNEL_UNHIDDEN -> handleUnhiddenEvent(event, targetChannel)
            ChannelEventCategory.CHANNEL_OPERATOR_CHANGED -> handleOperatorChanged(event, targetChannel)
            else -> { }
        }
    }

    /**
     * Handles an event whose channel could not be resolved. Only deletion is acted on. The channel
     * is dropped from the OpenChannel cache when it is an open channel, and from the manager in
     * every case. Listeners get the URL and type, since no object is available.
     */
    private fun handleMissingChannelEvent(event: ChannelBroadcast) {
        Logger.dev("handleChannelEventCommandIfChannelNotExist(event: $event)")
        if (event.type != ChannelEventCategory.CHANNEL_DELETED) {
            return
        }

        if (event.isOpenChannel) {
            OpenChannel.removeFromCache(event.channelUrl)
        }
        channelCacheManager.removeChannel(event.channelUrl)
        dispatchToHandlers { it.onChannelDeleted(event.channelUrl, event.channelType) }
    }

    override fun onEvent(command: CommandEvent, completionHandler: () -> Unit) {
        // Only ReceiveSBCommand instances that require an acknowledgement get a channel lookup;
        // every other command gets (null, false).
        val channelAndFlag: Pair<BaseChannel?, Boolean> =
            if (command is ReceiveSBCommand && command.isAckRequired()) {
                val channelUrl = command.json.getStringOrDefault("channel_url", "")
                // Checked before any fetch, so the flag reflects whether the channel was cached
                // before this event, even if the fetch below adds it.
                val cacheContained = channelCacheManager.hasChannel(channelUrl)
                val channelType = ChannelType2.fromValue(command.json.getStringOrDefault("channel_type", ""))

                try {
                    if (channelUrl.isEmpty()) {
                        val e = SendbirdInvalidArgumentsException("channelUrl shouldn't be empty.")
                        Logger.warn(e.message)
                        throw e
                    }
                    var channel = channelCacheManager.getChannel(channelUrl)
                    // A clean cached copy is used as is. A dirty or missing one triggers a server
                    // fetch, waited on synchronously.
                    if (channel != null && !channel.isDirty) {
                        Logger.dev("fetching channel from cache: ${channel.url}")
                    } else {
                        val request = when (channelType) {
                            ChannelType2.OPEN -> OpenChannelRequest(channelUrl, true)
                            ChannelType2.GROUP -> GroupChannelRequest(channelUrl, true)
                            ChannelType2.FEED -> FeedChannelRequest(channelUrl, true)
                        }
                        Logger.dev("fetching channel from api: $channelUrl")
                        when (val response = requestQueue.sendRequestAsync(request).get()) {
                            is Response.Success -> {
                                Logger.dev("return from remote")
                                channel = channelCacheManager.createChannel(channelType, response.value, false, true)
                            }
                            is Response.Failure -> {
                                // If the server fails but a dirty copy exists, that dirty copy is
                                // used. For example, a dirty cached channel plus a failed fetch
                                // yields (dirty channel, true).
                                if (channel == null) {
                                    throw response.error!!
                                }
                                Logger.dev("remote failed. return dirty cache ${channel.url}")
                            }
                        }
                    }

                    Pair(channel, cacheContained)

                } catch (e: SendbirdException) {
                    Logger.error(e)
                    Pair(null, false)
                }

            } else {
                Pair(null, false)
            }

        val (channel, cacheExisted) = channelAndFlag

        Logger.dev("onEvent(command: $command, channel: ${channel?.toDebugString()}, cacheExisted: $cacheExisted)")

        // Dispatches on the command's runtime type in the order listed; a command matching none is
        // ignored.
        when (command) {
            is SessionEvent -> handleSessionEvent(command)
            is MessageReceiptCommand -> handleReactionCommand(command, channel)
            is ReadStatusCommand -> handleReceivedReadCommand(command, channel, cacheExisted)
            is DeliveryReceiptCommand -> handleDeliveryEvent(command, channel, cacheExisted)
            is ThreadInfoCommand -> handleReceivedThreadInfoCommand(command, channel)
            is ChannelSyncCommand -> if (channel != null) {
                handleChannelEvent(command, channel, cacheExisted)
            } else {
                handleMissingChannelEvent(command.channel)
            }
            is PayloadCommand -> handleNewMessage(command, channel, cacheExisted)
            is UpdateMessageCommand -> handleUpdatedMessage(command, channel, cacheExisted)
            is DeleteMessageCommand -> handleDeletedMessage(command, channel)
            is MemberCountCommand -> handleMemberCountUpdated(command)
            is PollCommand -> handlePollUpdateEvent(command, channel)
            is VoteCommand -> handlePollVoteEvent(command, channel)
            is UserEventCommand -> handleUserEvent(command)

            else -> {
            }
        }

        // Runs after the chosen handler returns. If a handler throws, it is not reached.
        completionHandler()
    }

    /**
     * Fetches a channel on a background thread. With useCache, a clean cached copy is returned as
     * is; otherwise the channel is read from the server and cached. The handler gets the channel
     * or the error.
     */
    fun <T : BaseChannel> fetchChannel(
        type: ChannelType2,
        withMembers: Boolean,
        channelUrl: String,
        useCache: Boolean,
        handler: (T?, SendbirdException?) -> Unit
    ) {
        // Each call starts its own thread, and the handler runs on that thread rather than the
        // caller's. withMembers is passed straight to the request, and an empty URL reaches the
        // handler as an error.
        thread {
            try {
                if (channelUrl.isEmpty()) {
                    throw SendbirdInvalidArgumentsException("channelUrl shouldn't be empty.")
                }
                var channel = channelCacheManager.getChannel(channelUrl)
                if (!useCache || channel == null || channel.isDirty) {
                    val request = when (type) {
                        ChannelType2.OPEN -> OpenChannelRequest(channelUrl, withMembers)
                        ChannelType2.GROUP -> GroupChannelRequest(channelUrl, withMembers)
                        ChannelType2.FEED -> FeedChannelRequest(channelUrl, withMembers)
                    }
                    Logger.dev("fetching channel from api: $channelUrl")
                    when (val response = requestQueue.sendRequestAsync(request).get()) {
                        is Response.Success -> channel = channelCacheManager.createChannel(type, response.value, false, true)
                        is Response.Failure -> throw response.error
                    }
                }
                @Suppress("UNCHECKED_CAST")
                handler(channel as T, null)
            } catch (e: SendbirdException) {
                Logger.warn(e.message)
                handler(null, e)
            }
        }
    }

    /**
     * Updates the stored counts for this channel with READ status at the given timestamp first.
     * Only channelHandlers are then told, through dispatchChannel.
     */
    fun markAsRead(channel: BaseChannel, timestamp: Long) {
        channelCacheManager.updateChannelMessageCount(
            channel.url,
            timestamp,
            NotificationMessageStatus.READ
        )
        dispatchChannel { it.onMarkedAsRead(channel, timestamp) }
    }

    /**
     * Forwards the Android context and database spec to the cache manager's initialize.
     */
    fun registerConnectionHandler(context: Context, handler: DatabaseSpec) {
        channelCacheManager.initialize(context, handler)
    }

    /**
     * Runs the same block on each listener set in a fixed order: open, channel, group, message,
     * and finally the adapter set. Passing false skips the adapter set, which is how per-channel
     * notifications such as freeze, mute or ban stay out of it.
     */
    fun dispatchToHandlers(
        foreignHandler: Boolean = true,
        block: (ChannelEventListener) -> Unit
    ) {
        openHandlers.broadcast(block)
        channelHandlers.broadcast(block)
        groupHandlers.broadcast(block)
        messageHandlers.broadcast(block)
        if (foreignHandler) userHandlers.broadcast(block)
    }

    /**
     * Removes the collection under the list's lock, so it cannot clash with
     * disposeForeignCollections or destroy.
     */
    internal fun removeCollection(collection: BaseCollection) {
        Logger.dev("removeCollection. collections: ${collection.displayName}")
        synchronized(collections) {
            collections.remove(collection)
        }
    }

    /**
     * The first call, and the first after memory was cleared, empties the cache, loads channels,
     * starts the auto resender, sets the loaded flag and starts syncing. Sync managers, flushing
     * and resuming the resender happen only when e is null. A failed connect still loads once but
     * does not resume.
     */
    fun startLocalCachingJobs(e: SendbirdException?, connectId: String) {
        Logger.debug("[${connectId}] startLocalCachingJobs(), exception: $e")
        Logger.dev(e)

        if (!this.localCacheLoaded.get()) {
            Logger.dev("[$connectId] loading from db")
            channelCacheManager.clearAll()
            channelCacheManager.loadChannels(context.isCachingEnabled)

            dbManager.startAutoResender()
            localCacheLoaded.set(true)

            channelCacheManager.startSync()
        }

        if (e == null) {
            channelCacheManager.startSyncManagers()
            channelCacheManager.flushChannels()
            dbManager.resumeAutoResender()
        }
    }

    /**
     * The resender is always paused first. Memory modes clear memory and let the next start
     * reload. DB modes stop sync and the resender, wipe the database and local storage, then run
     * any pending callback from ChatMain. DB_AND_MEMORY does both steps, memory first.
     */
    fun stopLocalCachingJobs(clearCache: CacheClearMode) {
        Logger.debug("stopLocalCachingJobs() clearCache=$clearCache")
        dbManager.pauseAutoResender()
        if (clearCache == CacheClearMode.MEMORY_ONLY || clearCache == CacheClearMode.DB_AND_MEMORY) {
            channelCacheManager.clearMemory()
            localCacheLoaded.set(false)
        }
        if (clearCache == CacheClearMode.DB_ONLY || clearCache == CacheClearMode.DB_AND_MEMORY) {
            channelCacheManager.stopSync()
            dbManager.stopAutoResender()
            Logger.dev("clearing db caches.")
            channelCacheManager.clearDb()
            LocalStorage.clearAll()
            val callback = ChatMain.getPendingRunnable()
            if (callback != null) {
                callback.run()
            }
        }
    }

    /**
     * Reaches only channelHandlers and userHandlers; read receipts on feed channels use it.
     */
    fun dispatchFeed(block: (ChannelEventAdapter) -> Unit) {
        channelHandlers.broadcast(block)
        userHandlers.broadcast(block)
    }

    /**
     * Reaches channelHandlers alone; markAsRead uses it.
     */
    fun dispatchChannel(block: (ForwardingEventHandler) -> Unit) {
        channelHandlers.broadcast(block)
    }

    /**
     * The first matching interface wins: a handler that is both an OpenChannelListener and a
     * GroupChannelListener goes only into messageHandlers. A handler matching none of the three is
     * silently not registered.
     */
    fun addHandler(key: String, handler: ChannelEventListener) {
        if (handler is OpenChannelListener) {
            messageHandlers.registerWithKey(key, handler)

        } else if (handler is GroupChannelListener) {
            groupHandlers.registerWithKey(key, handler)

        } else if (handler is ChannelEventAdapter) {
            userHandlers.registerWithKey(key, handler)
        }
    }

    // Unregisters the handler stored under the key and returns it.
    fun getHandler(isOpen: Boolean, key: String): ChannelEventListener? {
        // On the open side the open-set handler is preferred over the channel-set one. On the
        // other side the order is group, then message, then adapter. All sets on the chosen side
        // lose the key, even when an earlier one already matched.
        if (isOpen) {
            val openHandler = openHandlers.unregisterByKey(key)
            val channelHandler = channelHandlers.unregisterByKey(key)
            collectionHandlers.unregisterByKey(key)
            if (openHandler != null) return openHandler
            return channelHandler
        } else {
            val channelHandler = groupHandlers.unregisterByKey(key)
            val messageHandler = messageHandlers.unregisterByKey(key)
            val userHandler = userHandlers.unregisterByKey(key)
            if (channelHandler != null) return channelHandler
            return messageHandler ?: userHandler
        }

    }

    fun registerCollectionHandler(handler: (ChannelEvent) -> Unit) {
        openHandlers.broadcast(handler)
        channelHandlers.broadcast(handler)
        collectionHandlers.broadcast(handler)
    }

    /**
     * Reaches openHandlers and groupHandlers. The cache manager's callback and the group-only
     * events go through here.
     */
    fun dispatchGroupChannel(block: (GroupChannelListener) -> Unit) {
        openHandlers.broadcast(block)
        groupHandlers.broadcast(block)
    }

    /**
     * Reaches only messageHandlers, the set holding OpenChannelListener instances.
     */
    private fun dispatchOpenChannel(handler: (OpenChannelListener) -> Unit) {
        messageHandlers.broadcast(handler)
    }

    /**
     * Only builds the object from JSON and does not cache it. Referencing dbManager here forces
     * the lazy sender to be created if it was not already.
     */
    fun createChannel(type: ChannelType2, obj: JsonObject): BaseChannel {
        return when (type) {
            ChannelType2.OPEN -> OpenChannel(context, this, dbManager, obj)
            ChannelType2.GROUP -> GroupChannel(context, this, dbManager, obj)
            ChannelType2.FEED -> FeedChannel(context, this, dbManager, obj)
        }
    }

    /**
     * Collections are copied and the list cleared before each copy is disposed, all under the
     * lock. Sync is then stopped and the five listener sets are drained, including internal
     * listeners.
     */
    fun destroy() {
        Logger.dev("destroy")

        synchronized(collections) {
            val collectionsToDestroy = collections.toList()
            collections.clear()
            collectionsToDestroy.forEach { it.dispose(true) }
        }

        channelCacheManager.stopSync()

        messageHandlers.drainListeners(removeInternalListeners = true)
        groupHandlers.drainListeners(removeInternalListeners = true)
        userHandlers.drainListeners(removeInternalListeners = true)
        openHandlers.drainListeners(removeInternalListeners = true)
        channelHandlers.drainListeners(removeInternalListeners = true)
    }

}
