/*
 * Defines the closed set of events a messaging screen can observe, each subtype carrying its
 * payload as data (a string, channel, message, list, file, settings or exception) or, for the
 * singleton objects, no payload at all. The type parameter R is bound per subtype, mostly to a
 * Flow of the payload's type, and otherwise to Nothing or Any.
 */
package com.draderen.feature_messaging.ui.message

import com.draderen.feature_messaging.data.model.Message
import com.draderen.repositories.messaging.model.Channel
import com.draderen.repositories.messaging.model.Settings
import com.draderen.repositories.messaging.model.User
import kotlinx.coroutines.flow.Flow
import java.io.File

/**
 * Because R is covariant, an event typed MessagingEvent<Nothing> is a subtype of MessagingEvent<X>
 * for every X, so payload-free and failure events fit wherever any event type is expected; being
 * sealed, all subtypes are declared here, so a when over them can be exhaustive.
 */
sealed class MessagingEvent<out R> {

    object Initial : MessagingEvent<Nothing>()

    data class UnsentMessageSaved(val data: String) : MessagingEvent<Flow<String>>()

    data class UnsentMessageRetrieved(val data: String) : MessagingEvent<Flow<String>>()

    data class ClearUnsentSavedMessages(val data: String) : MessagingEvent<Flow<String>>()

    data class ChannelUpdated(val data: Channel) : MessagingEvent<Flow<Channel>>()

    data class ChannelArchived(val data: Channel) : MessagingEvent<Flow<Channel>>()

    data class MessagesReturned(val data: List<Message>) : MessagingEvent<Flow<List<Message>>>()

    /**
     * isPrevious separates a load of previous messages from one in the other direction;
     * LoadingMoreMessages and MoreMessagesFailed carry the same flag so the three events can be
     * matched up.
     */
    data class MoreMessagesReturned(val isPrevious: Boolean, val data: List<Message>) : MessagingEvent<Flow<List<Message>>>()

    data class LoadingMoreMessages(val isPrevious: Boolean) : MessagingEvent<Nothing>()

    data class MoreMessagesFailed(val isPrevious: Boolean) : MessagingEvent<Nothing>()

    data class OpenAttachment(val file: File) : MessagingEvent<Flow<String>>()

    data class FailedToOpenAttachment(val exception: Exception) : MessagingEvent<Flow<Exception>>()

    data class SendingMessage(val data: Message) : MessagingEvent<Flow<Message>>()

    data class MessageSent(val data: Message) : MessagingEvent<Flow<Message>>()

    data class MessageSendingFailed(val data: Message) : MessagingEvent<Flow<Message>>()

    data class MessageResent(val data: Message) : MessagingEvent<Flow<Message>>()

    data class MessageReceived(val data: Message) : MessagingEvent<Flow<Message>>()

    data class MessageUpdated(val data: Message) : MessagingEvent<Flow<Message>>()

    data class MessageRead(val data: Channel) : MessagingEvent<Flow<Channel>>()

    data class MessageDelivered(val data: Channel) : MessagingEvent<Flow<Channel>>()

    data class ChannelEntered(val data: Channel) : MessagingEvent<Flow<Message>>()

    data class ChannelOpenFailed<out T>(val data: String?) : MessagingEvent<Nothing>()

    data class ChannelSettingsReceived(val data: Settings) : MessagingEvent<Flow<Channel>>()

    data class MembersLoaded(val data: List<User>) : MessagingEvent<Any>()

    /**
     * Failed holds a payload of any type T while still being a MessagingEvent<Nothing>, so its
     * data must be read from the instance rather than inferred from R.
     */
    data class Failed<out T>(val data: T) : MessagingEvent<Nothing>()

    object Closed : MessagingEvent<Nothing>()

    object Blocked : MessagingEvent<Nothing>()

    object Completed : MessagingEvent<Any>()

    object Reset : MessagingEvent<Any>()

}
