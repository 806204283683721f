/*
 * Builds an update request that sends the current device manufacturer and OS version for a user's
 * existing push token.
 */
package app.push.request

import api.ApiEndpoint
import app.json.convert.toRequestBody
import app.json.convert.urlEncode
import com.sendbird.android.user.User
import com.sendbird.android.internal.user.PushData
import com.sendbird.android.internal.user.PushDeviceInfo
import com.google.gson.JsonObject
import messaging.protocol.UpdateRequestBase

internal class PushUpdateRequest(
    pushData: PushData,
    private val deviceInfo: PushDeviceInfo,
    override val user: User?,
) : UpdateRequestBase {

    /**
     * Unlike the unregister URL, this one uses pushData.tokenType directly rather than a .value
     * field. Only the user id and the token are URL-encoded.
     */
    override val url = ApiEndpoint.USERS_USERID_PUSH_UPDATE.publicUrl().format(
        user?.userId.urlEncode(),
        pushData.tokenType,
        pushData.token.urlEncode(),
    )

    override fun toJsonBody() = JsonObject().apply {
        addProperty("device_manufacturer", deviceInfo.manufacturer)
        addProperty("device_os", deviceInfo.osVersion)
    }.toRequestBody()
}
