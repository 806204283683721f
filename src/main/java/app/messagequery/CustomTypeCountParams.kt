package app.messagequery

import app.channel.SuperChannelFilter

/** Which group channels an unread channel count covers: these custom types and this kind of channel. */
data class CustomTypeCountParams(
    val customTypes: List<String>? = null,
    val superChannelFilter: SuperChannelFilter = SuperChannelFilter.ALL,
)
