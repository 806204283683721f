/*
 * Refreshes the visit repository, loads its work sessions, then fetches goals, interventions and
 * signature for each session in turn, and exposes the whole run as one suspending call. sync()
 * turns a chain of success and failure callbacks into a single resume or exception. Sessions are
 * taken from a queue one at a time, and the next is only started from the previous one's success
 * callback. Within one session, three fetches run concurrently under a shared Job, and syncError
 * holds the first error they raise.
 */
package app.session.data

import app.dialog2.ProgressIndicator
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class WorkSessionSyncManager(
    private val workSessionsRepository: VisitDataSource,
) {
    /**
     * When true, syncVisitSession returns without touching the repository.
     */
    private var skipVisitSync = false

    private val scope = CoroutineScope(Dispatchers.IO)

    private suspend fun uploadPendingSessions() {
        // Go through all previous
        workSessionsRepository.refresh()
    }

    /**
     * A visit is only completed for sessions that have a visitId; other sessions are passed over.
     */
    private suspend fun syncVisitSession(workSession: ACWorkSession) {
        if (skipVisitSync) {
            return
        }

        if (workSession.visitId != null) {
            workSessionsRepository.completeVisit(workSession)
        }
    }

    private fun fetchApiTasks(
        workSession: ACWorkSession,
        success: () -> Unit,
        failure: (error: Throwable) -> Unit,
        syncFirst: Boolean = false
    ) {
        // Optionally sync the visit session itself, separately from the rest of the api-tasks
        if (syncFirst) {
            // Launched on the IO scope and never awaited, so its outcome does not affect which
            // callback runs.
            scope.launch {
                syncVisitSession(workSession)
            }
        }

        // Performing async operation to fetch data from API
        MainScope().launch {
            syncError = null
            // The explicit Job is the common parent of the three fetches, so a failure that
            // cancels it also cancels the other two, and its final state picks the callback.
            val job = Job()
            launch(job) {
                try {
                    workSessionsRepository.getVisitGoals(workSession)
                    // complete() on a Job with running children only moves it to completing; it
                    // finishes once every child has ended.
                    job.complete()
                } catch (e: Exception) {
                    // Only the first error is kept; later exceptions from cancelled siblings leave
                    // it unchanged.
                    if (syncError == null) {
                        syncError = e
                    }
                    job.cancel()
                }
            }
            launch(job) {
                try {
                    workSessionsRepository.getVisitInterventions(workSession)
                    job.complete()
                } catch (e: Exception) {
                    if (syncError == null) {
                        syncError = e
                    }
                    job.cancel()
                }
            }
            launch(job) {
                try {
                    workSessionsRepository.getVisitSignature(workSession)
                    job.complete()
                } catch (e: Exception) {
                    if (syncError == null) {
                        syncError = e
                    }
                    job.cancel()
                }
            }

            // Awaiting all planned coroutines to finish
            for (child in job.children) {
                // Joining each child makes the checks below wait until all three fetches have
                // ended or been cancelled.
                child.join()
            }

            // Performing callbacks
            if (job.isCancelled) {
                ProgressIndicator.getInstance().reset()
                if (syncError != null) {
                    // The generic exception is used only when the Job was cancelled without any
                    // recorded error.
                    failure(syncError!!)
                } else {
                    failure(Exception("Error while fetching visit information"))
                }
            }
            if (job.isCompleted && !job.isCancelled) {
                success()
            }

        }
    }

    /**
     * Shared error slot for the current session, reset at the start of each fetchApiTasks run.
     */
    private var syncError: Exception? = null

    private fun processNextSession(
        workSessions: java.util.Queue<ACWorkSession>,
        success: () -> Unit,
        failure: (error: Throwable) -> Unit,
    ) {
        // poll() returns null on an empty queue, which ends the chain with success.
        val workSession = workSessions.poll()
        if (workSession != null) {
            fetchApiTasks(workSession, {
                // For example, with a queue of A, B and C, a failure in B calls failure and C is
                // never polled.
                processNextSession(workSessions, success, failure)
            }, failure)
        } else {
            success()
        }
    }

    @ExperimentalCoroutinesApi
    suspend fun sync() {
        // The continuation resumes once, either with Unit after the last session or with the first
        // failure.
        return suspendCancellableCoroutine<Unit> { continuation ->
            scope.launch {
                try {
                    // Upload affected data before sync
                    uploadPendingSessions()

                    // Fetch new
                    val workSessions = workSessionsRepository.getSessions()

                    processNextSession(
                        java.util.LinkedList(
                            workSessions
                        ),
                        {
                            continuation.resume(Unit, null)
                        },
                        {
                            continuation.resumeWithException(it)
                        }
                    )
                } catch (e: Exception) {
                    // Catches errors from refresh or getSessions, raised before any session is
                    // processed.
                    continuation.resumeWithException(e)
                }
            }
        }
    }

}
