/*
 * Exposes three adapter operations as suspend functions that finish once the adapter's callback
 * fires: a delete and a setting fetch on UserDataAdapter, and a coded delivery on DeviceTokenApi.
 */
package app.providers

import app.data.UserDataAdapter
import app.notifications2.DeviceTokenApi
import callback.CompletionCallback
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Wraps the adapters' callback-based calls as suspend functions.
 * Each call resumes on completion and on error alike.
 */
class UserSyncRepository @Inject constructor(

    private val userDataAdapter: UserDataAdapter,

    val notificationAdapter: DeviceTokenApi
) {
    /**
     * Suspends until the delete callback fires. The Throwable from error is dropped, so callers
     * get Unit whether or not the delete succeeded.
     */
    suspend fun syncUserData() = suspendCancellableCoroutine<Unit> { cont ->
        userDataAdapter.delete(object : CompletionCallback {
            override fun onComplete() {
                // The null onCancellation handler means cancelling the coroutine does not stop the
                // adapter call, and a resume after cancellation is ignored.
                cont.resume(Unit, null)
            }
            override fun error(e: Throwable?) {
                cont.resume(Unit, null)
            }
        })
    }

    suspend fun syncPath(path: String) = suspendCancellableCoroutine<Unit> { cont ->
        userDataAdapter.fetchSetting(path, object : CompletionCallback {
            override fun onComplete() {
                cont.resume(Unit, null)
            }

            override fun error(e: Throwable?) {
                cont.resume(Unit, null)
            }
        })
    }

    suspend fun syncNotificationItem(userId: String, peopleGroupAndRoleId: Int) = suspendCancellableCoroutine<Unit> { cont ->
        notificationAdapter.deliverWithCode(userId, peopleGroupAndRoleId, object : CompletionCallback {
            override fun onComplete() {
                cont.resume(Unit, null)
            }

            override fun error(e: Throwable) {
                cont.resume(Unit, null)
            }
        })
    }
}
