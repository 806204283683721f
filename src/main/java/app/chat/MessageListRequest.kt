/*
 * Builds the request that loads a page of messages around a message id or a timestamp, in an open
 * or group channel. The URL is fixed at construction, while params and multiValueParams are
 * rebuilt on each read from the list params. The two must agree on custom types: params sends the
 * "*" wildcard only when multiValueParams has no list to send. Requests of any type except
 * BACK_SYNC wait for the queue.
 */
package app.chat

import api.ApiEndpoint
import app.channel.MessageFilterType
import app.connection.ApiRequestType
import app.json.convert.Bound
import app.json.convert.ParamUtils
import app.json.convert.urlEncode
import app.messagequery.BaseMessageListParams
import app.messagequery.MessageListParams
import messaging.protocol.RequestBase

internal class MessageListRequest(
    private val openChannel: Boolean,
    channelUrl: String,
    private val parentMessageId: Long,
    private val idOrTimestamp: Bound<Long, Long>,
    private val messageListParams: BaseMessageListParams,
    private val includeThreads: Boolean = true,
    private val checkingContinuous: Boolean = false,
    private val checkingHasNext: Boolean = false,
    override val okHttpType: ApiRequestType = ApiRequestType.DEFAULT
) : RequestBase {
    private val loaded = false
    override val url: String = if (openChannel) {
        java.lang.String.format(
            ApiEndpoint.OPENCHANNELS_CHANNELURL_MESSAGES.publicUrl(),
            channelUrl.urlEncode()
        )
    } else {
        java.lang.String.format(
            ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES.publicUrl(),
            channelUrl.urlEncode()
        )
    }
    /**
     * Fixed at construction from okHttpType; only BACK_SYNC requests are treated as not realtime.
     */
    private val realtime: Boolean = okHttpType != ApiRequestType.BACK_SYNC


    override fun waitsForQueue(): Boolean {
        return realtime
    }

    override val params: Map<String, String> get() {
        // LinkedHashMap keeps the keys in insertion order, so they come out in the order they are
        // added.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["is_sdk"] = true.toString()

        // A parentMessageId of zero or less leaves "parent_message_id" out.
        if (parentMessageId > 0) {
            params["parent_message_id"] = parentMessageId.toString()
        }
        // A Left sends its value as "message_id" and a Right as "message_ts", never both.
        when (idOrTimestamp) {
            is Bound.Left -> {
                params["message_id"] = idOrTimestamp.value.toString()
            }

            is Bound.Right -> {
                params["message_ts"] = idOrTimestamp.value.toString()
            }
        }
        params["prev_limit"] = messageListParams.previousResultSize.toString()
        params["next_limit"] = messageListParams.nextResultSize.toString()
        params["reverse"] = messageListParams.reverse.toString()
        // True when inclusive is set or both page sizes are positive. For example, inclusive false
        // with previous 20 and next 0 gives "false", while previous 20 and next 20 gives "true".
        params["include"] = (messageListParams.inclusive || (messageListParams.previousResultSize > 0 && messageListParams.nextResultSize > 0)).toString()
        ParamUtils.putOptional(
            params,
            "message_type",
            when (messageListParams.messageType) {
                // ALL maps to null, so no single message type is passed for it.
                MessageFilterType.ALL -> null
                else -> messageListParams.messageType.value
            }
        )

        // "*" is sent only when there are no custom types. Otherwise multiValueParams supplies
        // the list, so the two methods must stay in step.
        if (messageListParams.getRefinedCustomTypes().isNullOrEmpty()) {
            params["custom_types"] = "*"
        }
        ParamUtils.putMessagePayloadFilter(params, messageListParams.messagePayloadFilter)
        params["include_poll_details"] = true.toString()
        // Reply type and the subchannel flag exist only on the MessageListParams subtype. The
        // subchannel flag is added only for open channels.
        if (messageListParams is MessageListParams) {
            params["include_reply_type"] = messageListParams.replyType.value
            if (messageListParams.showSubchannelMessagesOnly && openChannel) {
                params["show_subchannel_messages_only"] = true.toString()
            }
        }
        // The value passed is the flag's own string, and the lambda supplies the same flag as the
        // condition.
        ParamUtils.putIfEnabled(
            params,
            "checking_continuous_messages",
            checkingContinuous.toString()
        ) { checkingContinuous }
        ParamUtils.putIfEnabled(params, "checking_has_next", checkingHasNext.toString()) { checkingHasNext }

        return params
    }

    /**
     * Holds only the keys whose lists are non-empty, so with no custom types and no sender ids the
     * map is empty.
     */
    override fun multiValueParams(): Map<String, Collection<String>> {
        val params: MutableMap<String, Collection<String>> = LinkedHashMap()
        val customTypes = messageListParams.getRefinedCustomTypes()
        // A null senderUserIds stays null here, so "sender_ids" is left out.
        val senderIds = messageListParams.senderUserIds?.toList()

        if (!customTypes.isNullOrEmpty()) {
            params["custom_types"] = customTypes
        }
        if (!senderIds.isNullOrEmpty()) {
            params["sender_ids"] = senderIds
        }

        return params
    }

    fun getIncludeThreads(): Boolean {
        return includeThreads
    }

    fun isLoaded(): Boolean {
        return loaded
    }
}
