/*
 * Describes the request that registers a push token for a user, with the endpoint path and the
 * JSON body.
 */
package app.push.request

import api.ApiEndpoint
import app.json.convert.toRequestBody
import app.json.convert.urlEncode
import com.sendbird.android.push.PushTokenType
import com.sendbird.android.user.User
import com.sendbird.android.internal.user.PushDeviceInfo
import com.google.gson.JsonObject
import messaging.protocol.MessageRequestBase

internal class PushRegisterRequest(
    private val type: PushTokenType,
    private val token: String,
    private val unique: Boolean,
    private val alwaysPush: Boolean,
    private val deviceInfo: PushDeviceInfo,
    private val userScoped: Boolean,
    override val user: User?,
) : MessageRequestBase {

    /**
     * userScoped selects the URL variant, then the encoded user id and the token type value fill
     * the format slots in that order. A null user still produces a value from urlEncode.
     */
    override val url = ApiEndpoint.USERS_USERID_PUSH_REGISTER.url(userScoped).format(
        user?.userId.urlEncode(),
        type.value
    )

    /**
     * Inverse of userScoped, exposed so callers can test the URL variant without reaching the
     * private flag.
     */
    val isUnscoped: Boolean = !userScoped

    /**
     * Only the token field differs by type; the same flags and device fields are added after it
     * for every type.
     */
    override fun toJsonBody() = JsonObject().apply {
        // Huawei tokens go under their own key; every other token type uses the GCM key.
        when (type) {
            PushTokenType.GCM, PushTokenType.APNS, PushTokenType.APNS_VOIP -> {
                addProperty("gcm_reg_token", token)
            }

            PushTokenType.HMS -> {
                addProperty("huawei_device_token", token)
            }
        }
        addProperty("is_unique", unique)
        addProperty("always_push", alwaysPush)
        // This flag is always sent as true, whatever the arguments are.
        addProperty("system_push_enabled", true)
        addProperty("device_manufacturer", deviceInfo.manufacturer)
        addProperty("device_os", deviceInfo.osVersion)
    }.toRequestBody()
}
