package app.openchannel

import api.ApiEndpoint
import app.json.convert.urlEncode
import messaging.protocol.RequestBase

/**
 * Fetches one open channel by its URL. Without withMembers the client-internal endpoint is used.
 */
class OpenChannelUrlParams(
    private val channelUrl: String,
    private val withMembers: Boolean
) : RequestBase {
    val isEnabled = false

    override val url: String =
        String.format(ApiEndpoint.OPENCHANNELS_CHANNELURL.url(withMembers), channelUrl.urlEncode())

    override val params: MutableMap<String, String>
        get() = mutableMapOf()
    val isNegated = !withMembers
}
