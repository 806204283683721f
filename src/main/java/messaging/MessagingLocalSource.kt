package messaging

import app.data.model.ValueHolder
import app.data2.ResultLiveData
import com.draderen.careworkerapp.data_legacy.model.messaging.MessagingSession

/**
 * What the messaging feature keeps on the device: the chat session and the unsent draft of each
 * channel.
 */
interface MessagingLocalSource {
    fun getCurrentSession(): ResultLiveData<ValueHolder<MessagingSession>>

    fun getFirstUnsentMessage(channelId: String): ResultLiveData<ValueHolder<String>>

    fun saveUnsentMessage(message: String, channelId: String): ResultLiveData<ValueHolder<String>>

    fun saveSession(token: MessagingSession): ResultLiveData<ValueHolder<MessagingSession>>

    fun popUnsentMessages(channelId: String): ResultLiveData<ValueHolder<String>>
}
