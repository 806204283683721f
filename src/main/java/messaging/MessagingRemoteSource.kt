/*
 * Declares backend calls without implementing them. Each call hands back a ResultLiveData that the
 * caller observes for the outcome, rather than the value itself. All of them wrap their payload in
 * a ValueHolder except getChannelMembers, which yields a PagedList of ACUser. Channels are
 * addressed by String ids, and users are passed as Int ids.
 */
package messaging

import app.data.model.PagedList
import app.data.model.ValueHolder
import app.data2.ResultLiveData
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
 * The backend's secure messaging API: identity, chat authentication, channels, their members and
 * settings, and the search of users and messages.
 */
interface MessagingRemoteSource {
    fun leaveChannel(channelId: String): ResultLiveData<ValueHolder<String>>

    fun updateChannelSettings(channelId: String, body: Map<String, String>): ResultLiveData<ValueHolder<Settings>>

    fun getCurrentUser(): ResultLiveData<ValueHolder<User>>

    fun getChannel(channelId: String): ResultLiveData<ValueHolder<ChannelResponse>>

    fun getChannelSettings(channelId: String): ResultLiveData<ValueHolder<Settings>>

    fun fetchAuth(): ResultLiveData<ValueHolder<AuthResponse>>

    fun addChannelMembers(channelId: String, users: List<Int>): ResultLiveData<ValueHolder<ChannelResponse>>

    fun getChannelMembers(channelId: String): ResultLiveData<PagedList<ACUser>>

    /**
     * nextPage is nullable and conversationType is a free-form String, so the caller chooses both
     * the kind of conversation searched and whether a page cursor is sent.
     */
    fun searchMessages(
        query: String,
        nextPage: String?,
        conversationType: String
    ): ResultLiveData<ValueHolder<SearchMessagesResponse>>

    fun getLaylaChannel(): ResultLiveData<ValueHolder<ChannelInfo>>

    /**
     * Members go in as a list of Int ids, and the single userId is a separate Int next to them.
     * The name is required whatever the ChannelType.
     */
    fun createChannel(
        channelType: ChannelType,
        users: List<Int>,
        channelName: String,
        userId: Int
    ): ResultLiveData<ValueHolder<ChannelResponse>>

    fun searchUsers(query: String, page: String?): ResultLiveData<ValueHolder<ACUserResponse>>

    fun renameChannel(channelName: String, channelId: String): ResultLiveData<ValueHolder<ChannelResponse>>

    fun listChannels(): ResultLiveData<ValueHolder<ChannelListResponse>>

    /**
     * Takes one flag for the user as a whole, unlike updateChannelSettings, which sends an
     * arbitrary String map for one channel.
     */
    fun updateUserSettings(isUserEnabled: Boolean): ResultLiveData<ValueHolder<Settings>>
}
