/*
 * Implements MessagingRepository as a pass-through with no caching, mapping or error handling of
 * its own. Users, channels, members, settings, search and authentication go straight to the remote
 * source. The session and unsent-message drafts go to the local source. Each method returns the
 * source's ResultLiveData as it is, so observers see exactly what that source emits. The class is
 * open, so single calls can be overridden.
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
import messaging.MessagingLocalSource
import messaging.MessagingRemoteSource

open class MessagingRepositoryImpl(
    private val remoteSource: MessagingRemoteSource,
    private val localSource: MessagingLocalSource
) : MessagingRepository {
    override fun getCurrentUser(): ResultLiveData<ValueHolder<User>> {
        return remoteSource.getCurrentUser()
    }

    override fun updateChannelSettings(
        channelId: String, body: Map<String, String>
    ): ResultLiveData<ValueHolder<Settings>> {
        return remoteSource.updateChannelSettings(channelId, body)
    }

    override fun searchUsers(
        query: String, channelId: String?
    ): ResultLiveData<ValueHolder<ACUserResponse>> {
        return remoteSource.searchUsers(query, channelId)
    }

    override fun getChannelList(): ResultLiveData<ValueHolder<ChannelListResponse>> {
        return remoteSource.listChannels()
    }

    override fun addMembers(
        channelId: String, users: List<Int>
    ): ResultLiveData<ValueHolder<ChannelResponse>> {
        return remoteSource.addChannelMembers(channelId, users)
    }

    override fun fetchSettings(forceRefresh: Boolean): ResultLiveData<ValueHolder<Settings>> {
        // The forceRefresh flag is passed on unchanged to the remote source's updateUserSettings.
        return remoteSource.updateUserSettings(forceRefresh)
    }

    /**
     * Channel info is read from the remote source, not the local one.
     */
    override fun getchannelInfo(): ResultLiveData<ValueHolder<ChannelInfo>> {
        return remoteSource.getLaylaChannel()
    }

    override fun getChannelSettings(
        channelId: String
    ): ResultLiveData<ValueHolder<Settings>> {
        return remoteSource.getChannelSettings(channelId)
    }

    override fun renameChannel(
        channelName: String, channelId: String
    ): ResultLiveData<ValueHolder<ChannelResponse>> {
        return remoteSource.renameChannel(channelName, channelId)
    }

    override fun getChannel(channelId: String): ResultLiveData<ValueHolder<ChannelResponse>> {
        return remoteSource.getChannel(channelId)
    }

    override fun getSession(): ResultLiveData<ValueHolder<MessagingSession?>> {
        // This unchecked cast to a holder of a nullable session is not verified at runtime because
        // of generic erasure, so a mismatched payload fails only where the value is read.
        @Suppress("UNCHECKED_CAST")
        return localSource.getCurrentSession() as ResultLiveData<ValueHolder<MessagingSession?>>
    }

    override fun authenticate(): ResultLiveData<ValueHolder<AuthResponse>> {
        return remoteSource.fetchAuth()
    }

    override fun createChannel(
        channelType: ChannelType, users: List<Int>, channelName: String, maxMembers: Int
    ): ResultLiveData<ValueHolder<ChannelResponse>> {
        return remoteSource.createChannel(channelType, users, channelName, maxMembers)
    }

    override fun deleteChannel(channelId: String): ResultLiveData<ValueHolder<String>> {
        // Deleting a channel is done by leaving it through the remote source, and local drafts are
        // not touched here.
        return remoteSource.leaveChannel(channelId)
    }

    override fun clearChannelCache(channelId: String): ResultLiveData<ValueHolder<String>> {
        // Clearing the cache calls the local source's popUnsentMessages for this channel, which is
        // the same unsent-message store that getDraft and saveDraft use.
        return localSource.popUnsentMessages(channelId)
    }

    override fun getChannelUser(
        channelId: String
    ): ResultLiveData<PagedList<ACUser>> {
        // Unlike the other calls, this one wraps its result in a PagedList instead of a
        // ValueHolder.
        return remoteSource.getChannelMembers(channelId)
    }

    override fun searchMessages(
        query: String, channelId: String?, conversationType: String
    ): ResultLiveData<ValueHolder<SearchMessagesResponse>> {
        return remoteSource.searchMessages(query, channelId, conversationType)
    }

    override fun getDraft(channelId: String): ResultLiveData<ValueHolder<String>> {
        // The draft is the first unsent message stored for the channel.
        return localSource.getFirstUnsentMessage(channelId)
    }

    override fun saveDraft(
        message: String, channelId: String
    ): ResultLiveData<ValueHolder<String>> {
        // The message comes first and the channel id second, in both this method and the local
        // call.
        return localSource.saveUnsentMessage(message, channelId)
    }
}
