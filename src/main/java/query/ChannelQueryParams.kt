package query

import channelquery.QueryOrder

/**
 * What a group channel list query asks for: the order, whether empty channels are included, an
 * optional set of channel URLs, whether members come with the channels, and the page size.
 */
class ChannelQueryParams(
    val order: QueryOrder = QueryOrder.LATEST_LAST_MESSAGE,
    val includeEmpty: Boolean = false,
    val channelUrls: List<String>? = null,
    val showMember: Boolean = true,
    val limit: Int = 20,
) {
    /** Whether chat notification channels are listed too. */
    var includeChatNotification: Boolean = false

    /** For [QueryOrder.METADATA_VALUE_ALPHABETICAL], the metadata key the channels are sorted by. */
    var metaKey: String? = null

    fun copy(): ChannelQueryParams = ChannelQueryParams(order, includeEmpty, channelUrls?.toList(), showMember, limit).also {
        it.includeChatNotification = includeChatNotification
        it.metaKey = metaKey
    }

    override fun toString(): String =
        "ChannelQueryParams(order=$order, includeEmpty=$includeEmpty, channelUrls=$channelUrls, showMember=$showMember, " +
            "limit=$limit, includeChatNotification=$includeChatNotification, metaKey=$metaKey)"
}
