/*
 * Reads and writes messaging data in the local database through MessagingSessionDao and
 * UnsentMessageDao, each created from the helper on every call. Each method runs its DAO work
 * directly, then posts the outcome into a new ResultLiveData that it returns. Success posts data
 * and a caught exception posts an error. The query methods catch SQLException and the save methods
 * catch DbTransactException, so any other exception reaches the caller.
 */
package messaging

import app.data.model.ValueHolder
import app.data2.ResultLiveData
import app.db2.ACDbHelper
import com.draderen.careworkerapp.data_legacy.model.messaging.MessagingSession
import com.draderen.careworkerapp.data_legacy.model.messaging.UnsentMessage
import com.draderen.dbclient.exception.DbTransactException
import java.sql.SQLException

class MessagingRepository(private val helper: ACDbHelper) : MessagingLocalSource {
    override fun getCurrentSession(): ResultLiveData<ValueHolder<MessagingSession>> {
        val dao = MessagingSessionDao(helper)

        return ResultLiveData<ValueHolder<MessagingSession>>().apply {
            // Looks for the session row whose messaging_id is 0.
            try {
                dao.queryBuilder()
                    .where()
                    .reset()
                    .eq("messaging_id", 0)
                val sessionResults = dao.query(dao.queryBuilder())

                // With no matching row postData(null) is called, so observers get null instead of
                // an empty ValueHolder.
                sessionResults.firstOrNull()?.let { session ->
                    postData(ValueHolder(session))
                } ?: postData(null)
            } catch (e: SQLException) {
                postError(e)
            }
        }
    }

    override fun getFirstUnsentMessage(channelId: String): ResultLiveData<ValueHolder<String>> {
        val dao = UnsentMessageDao(helper)

        return ResultLiveData<ValueHolder<String>>().apply {
            try {
                dao.queryBuilder()
                    .where()
                    .reset()
                    .eq("channel_id", channelId)
                val messageResults = dao.query(dao.queryBuilder())

                // If no row matches, or the first row's unsentMessage is null, nothing is posted
                // at all, unlike getCurrentSession, which posts null.
                messageResults.firstOrNull()?.unsentMessage?.let { message ->
                    postData(ValueHolder(message))
                }
            } catch (e: SQLException) {
                postError(e)
            }
        }
    }

    override fun saveUnsentMessage(message: String, channelId: String): ResultLiveData<ValueHolder<String>> {
        val dao = UnsentMessageDao(helper)
        val unsentMessage = UnsentMessage(
            channelId = channelId,
            unsentMessage = message
        )
        return ResultLiveData<ValueHolder<String>>().apply {
            try {
                // The value posted is the unsentMessage of the object dao.save returns, not the
                // message argument.
                val result = dao.save(unsentMessage)
                postData(ValueHolder(result.unsentMessage))
            } catch (e: DbTransactException) {
                postError(e)
            }
        }
    }

    override fun saveSession(token: MessagingSession):
            ResultLiveData<ValueHolder<MessagingSession>> {
        val dao = MessagingSessionDao(helper)

        return ResultLiveData<ValueHolder<MessagingSession>>().apply {
            try {
                val session = dao.save(token)
                postData(ValueHolder(session))
            } catch (e: DbTransactException) {
                postError(e)
            }
        }
    }

    override fun popUnsentMessages(channelId: String): ResultLiveData<ValueHolder<String>> {
        val dao = UnsentMessageDao(helper)

        return ResultLiveData<ValueHolder<String>>().apply {
            try {
                dao.queryBuilder()
                    .where()
                    .reset()
                    .eq("channel_id", channelId)
                val messageResults = dao.query(dao.queryBuilder())
                // Each matching row is deleted before its text is posted, so one call may post
                // several values in turn, or none when the channel has no rows.
                messageResults.forEach { message ->
                    dao.delete(message)
                    postData(ValueHolder(message.unsentMessage))
                }
            } catch (e: SQLException) {
                postError(e)
            }
        }
    }
}
