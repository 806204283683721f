/*
 * Describes the request for one group channel, filling the endpoint template chosen by withMembers
 * with the URL-encoded channel URL and sending four fixed flags.
 */
package app.groupchannel

import api.ApiEndpoint
import app.json.convert.urlEncode
import messaging.protocol.RequestBase

class GroupChannelUrlParams(
    private val channelUrl: String,
    private val withMembers: Boolean
) : RequestBase {
    val isEnabled = false

    override val url: String =
        String.format(ApiEndpoint.GROUPCHANNELS_CHANNELURL.url(withMembers), channelUrl.urlEncode())

    /**
     * A new map is built on each read, so changes to a returned map are lost.
     */
    override val params: MutableMap<String, String>
        get() = mutableMapOf<String, String>().apply {
            this["member"] = "true"
            this["show_read_receipt"] = "true"
            this["show_delivery_receipt"] = "true"
            this["is_feed_channel"] = "true"
        }
    val isNegated = !withMembers
}
