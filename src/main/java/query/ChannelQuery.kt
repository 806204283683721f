/*
 * Pages through group channels by keeping a page token and a hasNext flag between calls. next()
 * rejects overlapping calls through the loading flag, builds a ChannelSyncRequest from
 * ChannelQueryParams plus fixed include flags, and sends it through the client's request queue. On
 * success, the response's next token replaces token and decides hasNext, and the channel payloads
 * go to the channel cache manager. The GroupChannel objects it returns are passed to the handler.
 * Results and errors both reach the handler through CallbackDispatcher.
 */
package query

import app.broadcast.EventProcessor
import app.channel.ChannelType2
import app.channel.GroupChannel
import app.channel.request.ChannelSyncRequest
import app.chat.main.ApiClient
import app.connection.ApiRequestType
import app.json.convert.CallbackDispatcher
import app.json.convert.Response
import app.json.convert.getJsonObjectListOrDefault
import app.json.convert.getStringOrDefault
import channelquery.QueryOrder
import com.sendbird.android.exception.SendbirdException

/**
 * Pages through the current user's group channels. Each [next] call loads one page from the
 * token of the previous one and caches the channels it returns; [hasNext] turns false after the
 * last page.
 */
class ChannelQuery internal constructor(
    private val context: ApiClient,
    private val channelManager: EventProcessor,
    private val params: ChannelQueryParams,
) {
    /** The member state a listed channel must have ("all": any) and the order of members. */
    class UserFilter(val memberFilter: String = "all", val memberOrder: String? = null)

    /**
     * These getters read params on each access, so they follow later changes to params' mutable
     * fields such as metaKey.
     */
    val order: QueryOrder get() = params.order
    val limit: Int get() = params.limit
    val metaKey: String? get() = params.metaKey
    val includeEmpty: Boolean get() = params.includeEmpty
    /**
     * The remaining flags are fixed for every request. Only order, limit, includeEmpty,
     * includeMemberCount and includeHidden vary with params.
     */
    val includeFrozen: Boolean = true
    val customTypes: List<String>? = null
    val userFilter = UserFilter()
    val includeLastMessage: Boolean = true
    val includeUnreadCount: Boolean = true
    val includeUnreadMention: Boolean = true
    /**
     * Mapped from params.showMember.
     */
    val includeMemberCount: Boolean get() = params.showMember
    val includeMetaData: Boolean = true
    val includeMetaCounter: Boolean = true
    val includeDistinct: Boolean = true
    /**
     * Mapped from params.includeChatNotification.
     */
    val includeHidden: Boolean get() = params.includeChatNotification
    val includeSuper: Boolean = true
    val includeBroadcast: Boolean = true
    val includeExclusive: Boolean = true
    val includeMyMemberState: Boolean = true
    val includeReadReceipt: Boolean = true
    val includeDeliveryReceipt: Boolean = true
    val includeTypingStatus: Boolean = false
    val includeFilteredBySuper: Boolean = false
    val includeParticipantCount: Boolean = true
    val includeEphemeral: Boolean = false
    val includeData: Boolean = true

    /** The page token to load next; "" is the first page. */
    var token: String = ""
    /**
     * Cleared only by a successful page whose next token is empty. Once it is false, next()
     * answers with an empty list and sends no request.
     */
    var hasNext: Boolean = true

    /**
     * True from queuing until the response is handled. It is volatile because the response
     * callback clears it outside the synchronized next().
     */
    @Volatile
    private var loading = false

    /**
     * Resumes paging from a saved token. hasNext is left unchanged, so after the last page this
     * call alone does not restart the query.
     */
    fun setStartingToken(token: String) {
        this.token = token
    }

    /** Loads the next page; an empty list once there is none, error 800170 while a page is loading. */
    @Synchronized
    fun next(handler: (List<GroupChannel>?, SendbirdException?) -> Unit) {
        // @Synchronized and this flag together make a second call made while a request is in
        // flight receive error 800170 instead of sending a duplicate request. The lock is released
        // once the request is queued, not when it completes.
        if (loading) {
            CallbackDispatcher.dispatch(handler) { it(null, SendbirdException("Query in progress.", 800170)) }
            return
        }
        if (!hasNext) {
            CallbackDispatcher.dispatch(handler) { it(emptyList(), null) }
            return
        }
        // Set before the request is queued, so this write cannot overwrite the callback's later
        // reset.
        loading = true
        val request = ChannelSyncRequest(
            key = token, limit = limit, includeEmpty = includeEmpty, includeFrozen = includeFrozen,
            order = order.value, customTypes = customTypes,
            memberStateFilter = userFilter.memberFilter, memberStateOrder = userFilter.memberOrder,
            showLastMessage = includeLastMessage, showReadReceipt = includeUnreadCount,
            showReadMention = includeUnreadMention, includeMemberCount = includeMemberCount,
            includeMetaData = includeMetaData, includeMetaArray = includeMetaCounter,
            showDistinct = includeDistinct, showHidden = includeHidden, superMode = includeSuper,
            showBroadcast = includeBroadcast, showExclusive = includeExclusive,
            myMemberState = includeMyMemberState, showReadReceiptStatus = includeReadReceipt,
            showDeliveryReceiptStatus = includeDeliveryReceipt, showTypingStatus = includeTypingStatus,
            filterBySuper = includeFilteredBySuper, includeParticipantCount = includeParticipantCount,
            showEphemeral = includeEphemeral, includeData = includeData, viewAsAdmin = false,
            chatApi = context.session, requestType = ApiRequestType.DEFAULT,
            channelUrls = params.channelUrls,
        )
        // The callback runs later, outside the lock. It updates token and hasNext before clearing
        // loading, so any next() call that passes the loading check already sees the new token.
        context.requestQueue.requestApi(request, null) { response ->
            when (response) {
                is Response.Success -> {
                    // A missing next field reads as "", which ends paging. For example, next "abc"
                    // keeps hasNext true, and the following call sends key "abc".
                    val nextToken = response.value.getStringOrDefault("next", "")
                    token = nextToken
                    hasNext = nextToken.isNotEmpty()
                    val payloads = response.value.getJsonObjectListOrDefault("channels", emptyList())
                    // The handler gets the channels that the cache manager returns for these
                    // payloads, keeping only GroupChannel instances.
                    val channels = channelManager.channelCacheManager
                        .upsertChannels(ChannelType2.GROUP, payloads, false, true)
                        .filterIsInstance<GroupChannel>()
                    // Cleared only after the cache is updated, so the next page cannot start
                    // before this one is stored.
                    loading = false
                    CallbackDispatcher.dispatch(handler) { it(channels, null) }
                }
                is Response.Failure -> {
                    // On failure, token and hasNext are left untouched, so calling next() again
                    // retries the same page.
                    loading = false
                    CallbackDispatcher.dispatch(handler) { it(null, response.error) }
                }
            }
        }
    }

    override fun toString(): String = "ChannelQuery(params=$params, token='$token', hasNext=$hasNext)"
}
