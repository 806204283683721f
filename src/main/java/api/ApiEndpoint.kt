package api

/**
 * The chat service's REST endpoints. Each path is a format string whose %s are filled with the
 * URL-encoded ids of the request (channel URL, user id, token type, token).
 */
enum class ApiEndpoint(private val path: String) {
    USERS("users"),
    USERS_USERID_SESSIONKEY("users/%s/session_key"),
    USERS_USERID_UNREADCHANNELCOUNT("users/%s/unread_channel_count"),
    SDK_STATISTICS("statistics"),
    USERS_USERID_MYGROUPCHANNELS("users/%s/my_group_channels"),
    USERS_USERID_MYGROUPCHANNELS_CHANGELOGS("users/%s/my_group_channels/changelogs"),
    USERS_USERID_PUSH_REGISTER("users/%s/push/%s"),
    USERS_USERID_PUSH_UPDATE("users/%s/push/%s/%s"),
    USERS_USERID_PUSH_UNREGISTER("users/%s/push/%s/%s"),
    USERS_USERID_PUSHPREFERENCE_CHANNELURL("users/%s/push_preference/%s"),
    GROUPCHANNELS_CHANNELURL("group_channels/%s"),
    OPENCHANNELS_CHANNELURL("open_channels/%s"),
    GROUPCHANNELS_CHANNELURL_MESSAGES("group_channels/%s/messages"),
    GROUPCHANNELS_CHANNELURL_MESSAGES_MARKASDELIVERED("group_channels/%s/messages/mark_as_delivered"),
    GROUPCHANNELS_CHANNELURL_MESSAGES_CHANGELOGS("group_channels/%s/messages/changelogs"),
    OPENCHANNELS_CHANNELURL_MESSAGES("open_channels/%s/messages"),
    OPENCHANNELS_CHANNELURL_MESSAGES_CHANGELOGS("open_channels/%s/messages/changelogs"),
    STORAGE_FILE("storage/file");

    /** The path of the endpoint in the public API. */
    fun publicUrl(): String = "$PUBLIC_PREFIX$path"

    /** The public path, or when [public] is false the client-internal one. */
    fun url(public: Boolean): String = if (public) publicUrl() else "$INTERNAL_PREFIX$path"

    private companion object {
        const val PUBLIC_PREFIX = "/v3/"
        const val INTERNAL_PREFIX = "/v3/sdk/"
    }
}
