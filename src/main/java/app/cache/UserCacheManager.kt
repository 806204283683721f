package app.cache

import app.broadcast.EventProcessor
import app.chat.main.ApiClient
import com.sendbird.android.user.User
import crypto.RequestQueue
import java.util.Observable
import java.util.Observer
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the latest known copy of each chat user, by user id. Users that the client learns about
 * are published through [getObserved]; every observer, this cache among them, gets the newer copy.
 */
internal class UserCacheManager(
    @Suppress("unused") private val context: ApiClient,
    @Suppress("unused") private val requestQueue: RequestQueue,
    @Suppress("unused") private val eventProcessor: EventProcessor,
) : Observer {
    private val users = ConcurrentHashMap<String, User>()
    private val observed = Observable()

    fun getObserved(): Observable = observed

    override fun update(o: Observable?, arg: Any?) {
        val user = arg as? User ?: return
        if (user.userId.isEmpty()) return
        val cached = users.putIfAbsent(user.userId, user)
        if (cached != null && cached !== user) cached.updateProperties(user)
    }
}
