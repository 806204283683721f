package app.worksession

import android.content.Context
import callback.CompletionCallback
import callback.ListCallback
import app.data.model.PagedList
import app.factory.DefaultServiceFactory
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import java.util.LinkedList
import java.util.Queue

class WorkSessionSyncer(injector: WorkSessionScopeContext) :
    WorkSessionManagerBase(injector) {

    constructor(context: Context) : this(DefaultServiceFactory(context))

    private fun refreshSessions() {
        sessionRepository.clear()
        sessionRepository.applyScope(sessionRepository.currentScope())
    }

    // Syncs the queued sessions one after another; calls onDone once the queue is empty.
    private fun syncNextSession(
        pending: Queue<ACWorkSession>,
        onDone: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // poll returns null once the queue is empty, which ends the chain. Each session starts
        // only after the previous one succeeds, and the first error stops the chain, leaving the
        // rest unsynced.
        val session = pending.poll()
        if (session == null) {
            onDone()
            return
        }

        syncSession(
            session,
            { syncNextSession(pending, onDone, onError) },
            onError
        )
    }

    /**
     * An open session gets its visit's goals, interventions and signature fetched and its
     * notifications set again, so that it can be worked on and clocked out here. A closed session
     * needs nothing.
     */
    private fun syncSession(
        workSession: ACWorkSession,
        success: () -> Unit,
        error: (Throwable) -> Unit
    ) {
        if (!workSession.isClockedIn) {
            success()
            return
        }
        fetchApiTasks(workSession, {
            notifyClockStatusChanged(workSession)
            success()
        }, error)
    }

    /**
     * Shows or clears the ongoing notification for the clock state that the sync left.
     */
    private fun finishSync() {
        showNotification()
    }

    private fun fetchSessions(
        success: (List<ACWorkSession>) -> Unit,
        error: (Throwable) -> Unit,
        background: Boolean
    ) {
        // The store is cleared and restarted from page 1 on every fetch.
        workSessionStore.clearCache()
        if (!background) {
            // The loading indicator is shown only for foreground syncs.
            workSessionStore.setShowLoading(true)
        }
        workSessionStore.limit(1)
        workSessionStore.load(object : ListCallback<ACWorkSession> {
            override fun error(throwable: Throwable) {
                error(throwable)
            }

            override fun onSuccess(paging: PagedList<ACWorkSession>) {
                success(paging.items)
            }
        })
    }

    fun cancelLoading() {
        workSessionStore.release()
    }

    fun syncSessions(success: () -> Unit, error: (Throwable) -> Unit, background: Boolean) {
        // A foreground sync clears the repository before fetching. A background sync clears it
        // only after the fetch returns, then refills it with the fetched sessions.
        if (!background) {
            refreshSessions()
        }

        fetchSessions({ sessions ->
            if (background) {
                refreshSessions()
                sessionRepository.saveSessions(sessions)
            }
            // The queue is a copy, so polling does not change the list saved above. finishSync
            // runs before success.
            syncNextSession(LinkedList(sessions), {
                finishSync()
                success()
            }, error)
        }, error, background)
    }

    fun syncWithCallback(callback: CompletionCallback, background: Boolean) {
        syncSessions(
            { callback.onComplete() },
            { throwable -> callback.error(throwable) },
            background
        )
    }
}
