/*
 * Builds the request for a channel's message change logs. The URL is fixed at construction from
 * the open-channel or group-channel endpoint, with the channel URL URL-encoded. Its params are
 * built again on each read from either a token or a change timestamp, plus reply-type,
 * payload-filter and poll-detail entries. Requests of any type except BACK_SYNC report that they
 * wait for the queue.
 */
package app.chat

import api.ApiEndpoint
import app.connection.ApiRequestType
import app.json.convert.Bound
import app.json.convert.ParamUtils
import app.json.convert.urlEncode
import com.sendbird.android.message.ReplyType
import messaging.protocol.RequestBase
import app.payloadfilter.ChangeLogsToken

internal class ChangelogRequest(
    openChannel: Boolean,
    channelUrl: String,
    private val tokenOrTimestamp: Bound<String?, Long>,
    private val messagePayloadFilter: ChangeLogsToken,
    private val replyType: ReplyType,
    override val okHttpType: ApiRequestType
) : RequestBase {
    private val loaded = false
    override val url: String = if (openChannel) {
        java.lang.String.format(
            ApiEndpoint.OPENCHANNELS_CHANNELURL_MESSAGES_CHANGELOGS.publicUrl(),
            channelUrl.urlEncode()
        )
    } else {
        java.lang.String.format(
            ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES_CHANGELOGS.publicUrl(), channelUrl.urlEncode()
        )
    }
    /**
     * Fixed at construction from okHttpType; only BACK_SYNC requests are treated as not realtime.
     */
    private val realtime = okHttpType != ApiRequestType.BACK_SYNC

    override fun waitsForQueue(): Boolean {
        return realtime
    }

    override val params: Map<String, String> get() {
        val params: MutableMap<String, String> = HashMap()
        // Exactly one mode is sent: a Left goes through putOptional under "token", and a Right
        // sends its timestamp as "change_ts".
        when (tokenOrTimestamp) {
            is Bound.Left -> {
                ParamUtils.putOptional(params, "token", tokenOrTimestamp.value)
            }

            is Bound.Right -> {
                params["change_ts"] = tokenOrTimestamp.value.toString()
            }
        }
        params["include_reply_type"] = replyType.value
        ParamUtils.putMessagePayloadFilter(params, messagePayloadFilter)
        params["include_poll_details"] = true.toString()

        return params
    }

    fun isLoaded(): Boolean {
        return loaded
    }
}
