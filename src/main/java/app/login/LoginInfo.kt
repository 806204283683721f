/*
 * Parses a login response into typed fields, each read from the same JsonObject when the object is
 * constructed.
 */
package app.login

import app.chat.main.ApiClient
import app.chat2.AccessRule
import app.json.convert.getLongOrDefault
import app.json.convert.getString
import app.json.convert.getStringListOrDefault
import app.service.ServiceType
import com.sendbird.android.user.User
import com.google.gson.JsonObject
import connection.Profile

data class LoginInfo(
    private val context: ApiClient,
    val json: JsonObject
) {
    val session = User(context, json)
    val key = json.getString("key")
    val encryptedKey = json.getString("ekey")
    val newKey = json.getString("new_key")
    val profile = Profile(json)
    val settings = AccessRule(json)
    /**
     * An absent field gives 0 instead of failing.
     */
    val deviceTokenLastDeletedAt = json.getLongOrDefault("device_token_last_deleted_at", 0L)
    /**
     * Values for which ServiceType.fromValue returns null are dropped, and a missing "services"
     * array gives an empty list.
     */
    val services = json.getStringListOrDefault("services", listOf()).mapNotNull {
        ServiceType.fromValue(it)
    }
}
