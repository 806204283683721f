/*
 * Builds the request for one page of the current user's group channel list. The URL puts the user
 * id into the my-group-channels endpoint. params turns each flag into a single query value, and
 * multiValueParams adds the custom type and channel URL filters, which can repeat. All values come
 * from the constructor and nothing changes them later, so the same request gives the same query
 * each time it is read.
 */
package app.channel.request

import api.ApiEndpoint
import app.connection.ApiRequestType
import app.json.convert.urlEncode
import com.sendbird.android.user.User
import messaging.protocol.RequestBase

/**
 * One page of the current user's group channel list: [key] is the page token ("" for the first
 * page) and the flags choose which channels and which of their parts the service returns.
 */
internal class ChannelSyncRequest(
    private val key: String,
    private val limit: Int,
    private val includeEmpty: Boolean,
    private val includeFrozen: Boolean,
    private val order: String,
    private val customTypes: Collection<String>?,
    private val memberStateFilter: String,
    private val memberStateOrder: String?,
    private val showLastMessage: Boolean,
    private val showReadReceipt: Boolean,
    private val showReadMention: Boolean,
    private val includeMemberCount: Boolean,
    private val includeMetaData: Boolean,
    private val includeMetaArray: Boolean,
    private val showDistinct: Boolean,
    private val showHidden: Boolean,
    private val superMode: Boolean,
    private val showBroadcast: Boolean,
    private val showExclusive: Boolean,
    private val myMemberState: Boolean,
    private val showReadReceiptStatus: Boolean,
    private val showDeliveryReceiptStatus: Boolean,
    private val showTypingStatus: Boolean,
    private val filterBySuper: Boolean,
    private val includeParticipantCount: Boolean,
    private val showEphemeral: Boolean,
    private val includeData: Boolean,
    private val viewAsAdmin: Boolean,
    chatApi: User?,
    requestType: ApiRequestType,
    private val channelUrls: Collection<String>? = null,
) : RequestBase {
    /** Whether the page may be answered from the response cache. */
    var enabled: Boolean = true

    /**
     * The user the page is requested for. Its user id also fills the URL below.
     */
    override val user: User? = chatApi

    /**
     * Computed once at construction: the user id is URL-encoded before it fills the endpoint's
     * format slot, so an id with spaces or slashes stays a single path segment.
     */
    override val url: String = ApiEndpoint.USERS_USERID_MYGROUPCHANNELS.publicUrl().format(chatApi?.userId.urlEncode())

    override val okHttpType: ApiRequestType = requestType

    /**
     * Always true, because the URL is built from a user id.
     */
    override val isCurrentUserRequired: Boolean get() = true

    /**
     * A getter, so each read builds a new LinkedHashMap in this fixed key order. Booleans are sent
     * as "true" or "false", except the three mode keys, which send named values: for example,
     * showDistinct false gives distinct_mode=nondistinct, showHidden false gives
     * hidden_mode=unhidden_only, and superMode false gives super_mode=nonsuper.
     */
    override val params: Map<String, String>
        get() = linkedMapOf(
            "token" to key,
            "limit" to limit.toString(),
            "order" to order,
            "show_empty" to includeEmpty.toString(),
            "show_frozen" to includeFrozen.toString(),
            "member_state_filter" to memberStateFilter,
            "show_latest_message" to showLastMessage.toString(),
            "show_read_receipt" to showReadReceipt.toString(),
            "show_unread_mention_count" to showReadMention.toString(),
            "show_member" to includeMemberCount.toString(),
            "show_metadata" to includeMetaData.toString(),
            "show_meta_array" to includeMetaArray.toString(),
            "distinct_mode" to if (showDistinct) "all" else "nondistinct",
            "hidden_mode" to if (showHidden) "all" else "unhidden_only",
            "super_mode" to if (superMode) "all" else "nonsuper",
            "show_broadcast" to showBroadcast.toString(),
            "show_exclusive" to showExclusive.toString(),
            "show_my_member_state" to myMemberState.toString(),
            "show_read_receipt_status" to showReadReceiptStatus.toString(),
            "show_delivery_receipt" to showDeliveryReceiptStatus.toString(),
            "show_typing_status" to showTypingStatus.toString(),
            "filter_by_super" to filterBySuper.toString(),
            "show_participant_count" to includeParticipantCount.toString(),
            "show_ephemeral" to showEphemeral.toString(),
            "show_data" to includeData.toString(),
            "view_as_admin" to viewAsAdmin.toString(),
        ).apply {
            // member_state_order is added only when one is given. A null leaves the key out
            // instead of sending an empty value.
            memberStateOrder?.let { put("member_state_order", it) }
        }

    /**
     * These keys carry a collection of values rather than one. buildMap returns a read-only map.
     */
    override fun multiValueParams(): Map<String, Collection<String>> = buildMap {
        // A null or empty collection leaves out custom_types, so the page is not filtered by
        // custom type.
        customTypes?.takeIf { it.isNotEmpty() }?.let { put("custom_types", it) }
        // The same rule applies to channel_urls. It defaults to null, so by default no channel URL
        // filter is sent.
        channelUrls?.takeIf { it.isNotEmpty() }?.let { put("channel_urls", it) }
    }
}
