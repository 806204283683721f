/*
 * Describes a user list request to the USERS endpoint. Single values go out through params and
 * list values through multiValueParams, and both maps are rebuilt from the constructor values on
 * every call.
 */
package chat.query

import api.ApiEndpoint
import app.json.convert.ParamUtils
import messaging.protocol.RequestBase

class UserListQuery(
    private val token: String,
    private val limit: Int,
    private val userIds: List<String>?,
    private val metadata: Pair<String, List<String>>?,
    private val nicknameFilter: String?
): RequestBase {
    private var loaded = false
    override val url = ApiEndpoint.USERS.publicUrl()

    fun isLoaded() = loaded
    override fun multiValueParams(): MutableMap<String, Collection<String>> {
        val map = HashMap<String, Collection<String>>()
        if (!userIds.isNullOrEmpty()) {
            map.put("user_ids", userIds)
        }

        // The metadata pair is split across both maps. For ("team", ["a","b"]), params gets
        // metadatakey team and this map gets metadatavalues_in [a, b].
        ParamUtils.putParam(map, "metadatavalues_in", metadata?.second)
        return map
    }
    override val params: Map<String, String> get() {
        val map = HashMap<String, String>()
        map.put("token", token)
        map.put("limit", limit.toString())
        ParamUtils.putParam(map, "nickname_startswith", nicknameFilter)
        ParamUtils.putParam(map, "metadatakey", metadata?.first)

        return map
    }
}
