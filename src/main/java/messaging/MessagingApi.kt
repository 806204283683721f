/*
 * Wraps the secure messaging HTTP endpoints behind MessagingRemoteSource. Each method creates a
 * ResultLiveData and pairs it with a GenericRequest or ArrayRequest for the expected response
 * class. It then issues the call through the inherited get or submit, using a path under
 * api/v1/securemessaging, and returns that ResultLiveData. Request bodies are JSON strings built
 * from maps, except in updateUserSettings, which uses SubmitSettingsUpdate.toJson.
 */
package messaging

import app.data.model.PagedList
import app.data.model.ValueHolder
import app.data2.ResultLiveData
import app.http.RequestContext
import com.draderen.repositories.messaging.model.ACUser
import com.draderen.repositories.messaging.model.ACUserResponse
import com.draderen.repositories.messaging.model.AuthResponse
import com.draderen.repositories.messaging.model.ChannelInfo
import com.draderen.repositories.messaging.model.ChannelListResponse
import com.draderen.repositories.messaging.model.ChannelResponse
import com.draderen.repositories.messaging.model.ChannelType
import com.draderen.repositories.messaging.model.SearchMessagesResponse
import com.draderen.repositories.messaging.model.Settings
import com.draderen.repositories.messaging.model.SubmitSettingsUpdate
import com.draderen.repositories.messaging.model.User
import com.android.volley.Request
import datasource.BaseRemoteDataSource
import httprequest.ArrayRequest
import httprequest.GenericRequest
import org.json.JSONObject

class MessagingApi(private val params: RequestContext, tag: Any) : BaseRemoteDataSource(params, tag),
    MessagingRemoteSource {
    private var tag: Any? = tag

    /**
     * Sends a DELETE with no body to the channel's members/leave path, and the reply is parsed as
     * a plain String.
     */
    override fun leaveChannel(channelId: String): ResultLiveData<ValueHolder<String>> {
        val result = ResultLiveData<ValueHolder<String>>()
        val request = GenericRequest(String::class.java, result)

        submit(
            Request.Method.DELETE,
            "api/v1/securemessaging/channels/$channelId/members/leave",
            request = request
        )
        return result
    }

    /**
     * The map is serialized as a flat JSON object and sent as a PATCH, so mapOf("a" to "1") goes
     * out as {"a":"1"}; the reply is parsed into Settings.
     */
    override fun updateChannelSettings(channelId: String, body: Map<String, String>): ResultLiveData<ValueHolder<Settings>> {
        val result = ResultLiveData<ValueHolder<Settings>>()
        val request = GenericRequest(Settings::class.java, result)

        submit(
            Request.Method.PATCH,
            "api/v1/securemessaging/channels/$channelId/settings",
            postBody = JSONObject(body).toString(),
            request = request
        )
        return result
    }

    /**
     * Takes no arguments because the identity path names no user; any user context comes from the
     * request context held by the base class.
     */
    override fun getCurrentUser(): ResultLiveData<ValueHolder<User>> {
        val result = ResultLiveData<ValueHolder<User>>()
        val request = GenericRequest(User::class.java, result)
        get(
            "api/v1/securemessaging/identity",
            urlArgs = null,
            request = request
        )

        return result
    }

    override fun getChannel(channelId: String): ResultLiveData<ValueHolder<ChannelResponse>> {
        val result = ResultLiveData<ValueHolder<ChannelResponse>>()
        val request = GenericRequest(ChannelResponse::class.java, result)

        get(
            "api/v1/securemessaging/channels/$channelId",
            urlArgs = null,
            request = request
        )
        return result
    }

    override fun getChannelSettings(channelId: String): ResultLiveData<ValueHolder<Settings>> {
        val result = ResultLiveData<ValueHolder<Settings>>()
        val request = GenericRequest(Settings::class.java, result)

        get(
            "api/v1/securemessaging/channels/$channelId/settings",
            urlArgs = null,
            request = request
        )
        return result
    }

    /**
     * Same pattern as the named-argument get calls, with urlArgs passed positionally as null.
     */
    override fun fetchAuth(): ResultLiveData<ValueHolder<AuthResponse>> {
        val result = ResultLiveData<ValueHolder<AuthResponse>>()
        val request = GenericRequest(AuthResponse::class.java, result)

        get("api/v1/securemessaging/auth", null, request)
        return result
    }

    override fun addChannelMembers(channelId: String, users: List<Int>): ResultLiveData<ValueHolder<ChannelResponse>> {
        val result = ResultLiveData<ValueHolder<ChannelResponse>>()
        val request = GenericRequest(ChannelResponse::class.java, result)

        // JSONObject turns the list into a JSON array, so users listOf(3, 7) produces the body
        // {"user_ids":[3,7]}, which is sent as a DELETE to the channel's members path.
        val body = mapOf("user_ids" to users)
        submit(
            Request.Method.DELETE,
            "api/v1/securemessaging/channels/$channelId/members",
            postBody = JSONObject(body).toString(),
            request = request
        )
        return result
    }

    override fun getChannelMembers(channelId: String): ResultLiveData<PagedList<ACUser>> {
        val result = ResultLiveData<PagedList<ACUser>>()
        // Unlike the other calls this uses ArrayRequest with Array<ACUser>, so the response is
        // read as a top-level JSON array and delivered as a PagedList rather than a ValueHolder.
        val request = ArrayRequest(Array<ACUser>::class.java, result)

        get(
            "api/v1/securemessaging/channels/$channelId/members",
            urlArgs = null,
            request = request
        )
        return result
    }

    override fun searchMessages(
        query: String,
        nextPage: String?,
        conversationType: String
    ): ResultLiveData<ValueHolder<SearchMessagesResponse>> {
        val result = ResultLiveData<ValueHolder<SearchMessagesResponse>>()
        // A null nextPage is sent as an empty next_page value rather than left out, so each search
        // passes all three keys: q, next_page and conversation_type.
        val request = GenericRequest(SearchMessagesResponse::class.java, result)

        get(
            "api/v1/securemessaging/search",
            mapOf(
                "q" to query,
                "next_page" to (nextPage ?: ""),
                "conversation_type" to conversationType
            ),
            request
        )

        return result
    }

    /**
     * Issued as a PUT with no body instead of a GET, and the reply is parsed as ChannelInfo.
     */
    override fun getLaylaChannel(): ResultLiveData<ValueHolder<ChannelInfo>> {
        val result = ResultLiveData<ValueHolder<ChannelInfo>>()
        val request = GenericRequest(ChannelInfo::class.java, result)

        submit(
            Request.Method.PUT,
            "api/v1/securemessaging/bot/layla/my-channel",
            request = request
        )

        return result
    }

    override fun createChannel(
        channelType: ChannelType,
        users: List<Int>,
        channelName: String,
        userId: Int
    ): ResultLiveData<ValueHolder<ChannelResponse>> {
        val result = ResultLiveData<ValueHolder<ChannelResponse>>()
        val request = GenericRequest(ChannelResponse::class.java, result)

        // channel_type is the enum constant's name in lower case, so a constant named GROUP would
        // be sent as "group"; users becomes a JSON array and user_id a number.
        val body = mapOf(
            "channel_type" to channelType.name.lowercase(),
            "users" to users,
            "name" to channelName,
            "user_id" to userId
        )
        submit(
            Request.Method.POST,
            "api/v1/securemessaging/channels",
            postBody = JSONObject(body).toString(),
            request = request
        )

        return result
    }

    override fun searchUsers(query: String, page: String?): ResultLiveData<ValueHolder<ACUserResponse>> {
        val result = ResultLiveData<ValueHolder<ACUserResponse>>()
        val request = GenericRequest(ACUserResponse::class.java, result)
        // page is always put in the map, even when null, while q is added only for a non-empty
        // query; searchUsers("", null) therefore passes a map holding only page with a null value.
        val params: MutableMap<String, Any?> = mutableMapOf("page" to page)
        if (query.isNotEmpty()) {
            params["q"] = query
        }

        get(
            "api/v1/securemessaging/users",
            params,
            request
        )

        return result
    }

    override fun renameChannel(
        channelName: String,
        channelId: String
    ): ResultLiveData<ValueHolder<ChannelResponse>> {
        val result = ResultLiveData<ValueHolder<ChannelResponse>>()
        val request = GenericRequest(ChannelResponse::class.java, result)

        // Only the name field is sent, so the PATCH changes nothing else on the channel.
        val body = mapOf("name" to channelName)
        submit(
            Request.Method.PATCH,
            "api/v1/securemessaging/channels/${channelId}",
            postBody = JSONObject(body).toString(),
            request = request
        )

        return result
    }

    override fun listChannels(): ResultLiveData<ValueHolder<ChannelListResponse>> {
        val result = ResultLiveData<ValueHolder<ChannelListResponse>>()
        // group_by_type is always passed as true; this method has no parameter for an ungrouped
        // listing.
        val request = GenericRequest(ChannelListResponse::class.java, result)
        get("api/v1/securemessaging/channels", urlArgs = mapOf("group_by_type" to true), request)

        return result
    }

    override fun updateUserSettings(isUserEnabled: Boolean): ResultLiveData<ValueHolder<Settings>> {
        val result = ResultLiveData<ValueHolder<Settings>>()
        val request = GenericRequest(Settings::class.java, result)
        // The PATCH body comes from SubmitSettingsUpdate.toJson rather than a JSONObject map, so
        // its shape is set by that class.
        submit(
            Request.Method.PATCH,
            "api/v1/securemessaging/users/settings",
            postBody = SubmitSettingsUpdate(isUserEnabled).toJson(),
            request = request
        )

        return result
    }

    companion object
}
