/*
 * Declares, without implementing, one entry point for both backend calls and what the device
 * stores. Each call hands back a ResultLiveData to observe: getChannelUser yields a PagedList of
 * ACUser, and the rest yield a ValueHolder. getSession alone declares its value nullable, so
 * having no stored session is a normal outcome there.
 */
package messaging.repository

import app.data.model.PagedList
import app.data.model.ValueHolder
import app.data2.ResultLiveData
import com.draderen.careworkerapp.data_legacy.model.messaging.MessagingSession
import com.draderen.repositories.messaging.model.ACUser
import com.draderen.repositories.messaging.model.ACUserResponse
import com.draderen.repositories.messaging.model.AuthResponse
import com.draderen.repositories.messaging.model.ChannelInfo
import com.draderen.repositories.messaging.model.ChannelListResponse
import com.draderen.repositories.messaging.model.ChannelResponse
import com.draderen.repositories.messaging.model.ChannelType
import com.draderen.repositories.messaging.model.SearchMessagesResponse
import com.draderen.repositories.messaging.model.Settings
import com.draderen.repositories.messaging.model.User

/**
 * The messaging feature's data: the backend's messaging API and what the device keeps (the chat
 * session, unsent drafts).
 */
interface MessagingRepository {
    fun getCurrentUser(): ResultLiveData<ValueHolder<User>>

    fun updateChannelSettings(
        channelId: String, body: Map<String, String>
    ): ResultLiveData<ValueHolder<Settings>>

    /**
     * channelId is nullable, so a user search can be made with no channel given.
     */
    fun searchUsers(
        query: String, channelId: String?
    ): ResultLiveData<ValueHolder<ACUserResponse>>

    fun getChannelList(): ResultLiveData<ValueHolder<ChannelListResponse>>

    fun addMembers(
        channelId: String, users: List<Int>
    ): ResultLiveData<ValueHolder<ChannelResponse>>

    /**
     * Takes only the allowNotifications flag and no channel id, so it concerns the user's settings
     * rather than one channel's.
     */
    fun fetchSettings(allowNotifications: Boolean): ResultLiveData<ValueHolder<Settings>>

    fun getchannelInfo(): ResultLiveData<ValueHolder<ChannelInfo>>

    fun getChannelSettings(
        channelId: String
    ): ResultLiveData<ValueHolder<Settings>>

    fun renameChannel(
        channelName: String, channelId: String
    ): ResultLiveData<ValueHolder<ChannelResponse>>

    fun getChannel(channelId: String): ResultLiveData<ValueHolder<ChannelResponse>>

    fun getSession(): ResultLiveData<ValueHolder<MessagingSession?>>

    fun authenticate(): ResultLiveData<ValueHolder<AuthResponse>>

    /**
     * maxMembers is the Int passed with the member list. users carries the Int ids of the members
     * to add.
     */
    fun createChannel(
        channelType: ChannelType, users: List<Int>, channelName: String, maxMembers: Int
    ): ResultLiveData<ValueHolder<ChannelResponse>>

    fun deleteChannel(channelId: String): ResultLiveData<ValueHolder<String>>

    /**
     * Keyed by channelUrl, like the draft calls below, while most channel calls here take a
     * channelId.
     */
    fun clearChannelCache(channelUrl: String): ResultLiveData<ValueHolder<String>>

    fun getChannelUser(
        channelId: String
    ): ResultLiveData<PagedList<ACUser>>

    fun searchMessages(
        query: String, pageToken: String?, type: String
    ): ResultLiveData<ValueHolder<SearchMessagesResponse>>

    fun getDraft(channelUrl: String): ResultLiveData<ValueHolder<String>>

    fun saveDraft(
        message: String, channelUrl: String
    ): ResultLiveData<ValueHolder<String>>
}
