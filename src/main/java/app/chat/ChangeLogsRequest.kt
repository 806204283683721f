/*
 * Builds the request for the change logs of the current user's group channels. The endpoint path
 * holds the URL-encoded user id. The query parameters combine a resume point with flags copied
 * from the change-log params. The query map is rebuilt on every read of params, so a change to
 * isEnabled after construction shows up in the next read.
 */
package app.chat

import app.connection.ApiRequestType
import app.json.convert.Bound
import app.json.convert.putIfNotNull
import app.json.convert.putWhen
import app.json.convert.urlEncode
import app.messagequery.GroupChannelChangeLogsParams
import com.sendbird.android.user.User
import messaging.protocol.RequestBase
import api.ApiEndpoint

internal class ChangeLogsRequest(
    private val tokenOrTimestamp: Bound<String, Long>,
    private val changeLogsParams: GroupChannelChangeLogsParams,
    override val user: User?,
    override val okHttpType: ApiRequestType,
) : RequestBase {
    override val url = ApiEndpoint.USERS_USERID_MYGROUPCHANNELS_CHANGELOGS.publicUrl().format(user?.userId.urlEncode())
    override val params: Map<String, String>
        get() = HashMap<String, String>().apply {
            // A Left token is sent as "token", and a Right timestamp is sent in decimal as
            // "change_ts". For example, Right(42) gives change_ts=42. Only one of the two keys is
            // set.
            when (tokenOrTimestamp) {
                is Bound.Left -> putIfNotNull("token", tokenOrTimestamp.value)
                is Bound.Right -> this["change_ts"] = tokenOrTimestamp.value.toString()
            }
            this["show_member"] = true.toString()
            this["show_read_receipt"] = true.toString()
            this["show_delivery_receipt"] = true.toString()
            this["show_empty"] = changeLogsParams.includeEmpty.toString()
            this["show_frozen"] = changeLogsParams.includeFrozen.toString()
            this["include_chat_notification"] = changeLogsParams.includeChatNotification.toString()
            this.putWhen("is_explicit_request", true.toString()) { isEnabled }
        }

    /**
     * This is computed once, at construction, from okHttpType, so waitsForQueue is false only for
     * BACK_SYNC requests.
     */
    private val _isNotBackSync = okHttpType != ApiRequestType.BACK_SYNC
    override fun waitsForQueue(): Boolean
        = _isNotBackSync

    override fun multiValueParams(): Map<String, Collection<String>>
        = HashMap<String, Collection<String>>().apply {
            changeLogsParams.customTypes?.let { putWhen("custom_types", it) { it.isNotEmpty() } }
        }

    val type: ApiRequestType
        get() = okHttpType

    var isEnabled: Boolean = true
}
