package app.channelinfo

import api.ApiEndpoint
import app.json.convert.urlEncode
import messaging.protocol.RequestBase

/**
 * Fetches one group channel by its URL, with its members and read and delivery receipts. Without
 * withMembers the client-internal endpoint is used.
 */
class ChannelUrlParams(
    private val channelUrl: String,
    private val withMembers: Boolean
) : RequestBase {
    val isEnabled = false

    override val url: String =
        String.format(ApiEndpoint.GROUPCHANNELS_CHANNELURL.url(withMembers), channelUrl.urlEncode())

    override val params: MutableMap<String, String>
        get() = mutableMapOf<String, String>().apply {
            this["member"] = "true"
            this["show_read_receipt"] = "true"
            this["show_delivery_receipt"] = "true"
        }
    val isNegated = !withMembers
}
