/*
 * Runs database jobs against a DAO supplied by subclasses, either inline on the calling thread or
 * on a worker whose result the caller blocks for. addDbJob requires an initialized context with a
 * session and an open database, while addDbJobForced needs only the open database. A job that
 * throws turns caching off by marking the context uninitialized, and every failure except a full
 * disk also clears cached data. On every path a null or failed result gives back the caller's
 * initial value.
 */
package channel.cache

import android.database.sqlite.SQLiteFullException
import android.util.Log
import app.chat.main.ApiClient
import app.chat2.ChatMain
import app.json.convert.ExecutorFactory
import app.json.convert.QueueOps
import com.sendbird.android.exception.SendbirdException
import app.session.BaseDao
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import logging.Logger

sealed class BaseDataSource<Dao : BaseDao>(
    private val context: ApiClient,
    private val database: LocalDatabase
) {
    /**
     * A job run against the DAO; returning null keeps the caller's initial value.
     */
    protected fun interface DbJob<Dao, R> {
        fun execute(dao: Dao): R
    }

    private val dbWorker: ExecutorService

    init {
        // Created at construction and used only when a caller asks for the worker path.
        this.dbWorker = ExecutorFactory.newSinglePool("bds-db")
    }

    /**
     * Same checks as addDbJob, but the job always runs on the calling thread.
     */
    protected fun <T> addDbJobInline(initial: T, job: DbJob<Dao?, T?>): T {
        return addDbJob(initial, false, job)
    }

    /**
     * If caching is off, there is no session or the database is closed, the job never runs:
     * addDbJob(0, true, job) with a closed database returns 0 unchanged.
     */
    protected fun <T> addDbJob(initial: T, useWorker: Boolean, job: DbJob<Dao?, T?>): T {
        var initial = initial
        Logger.dev(
            "BaseDataSource::addDbJob(). useCaching: " + userContext.isInitialized + ", "
                    + "currentUser: " + userContext.session + ", db opened: " + databaseHolder.isOpen
        )

        if (userContext.isInitialized
            && !userContext.hasNoSession() && databaseHolder.isOpen
        ) {
            if (useWorker) {
                try {
                    // get() blocks the caller until the worker finishes; a rejected submission or
                    // any failure falls through to running the job inline.
                    val future = QueueOps.submit(dbWorker) { executeJob(job, initial) }
                    if (future != null) {
                        return future.get() ?: initial
                    } else {
                        throw RejectedExecutionException("dbWorker is not enabled!")
                    }
                } catch (t: Throwable) {
                    Logger.dev(t)
                }
            }

            // Reached when useWorker is false or the worker path failed, so the job then runs on
            // the current thread.
            initial = executeJob(job, initial) ?: initial
        }

        return initial
    }

    /**
     * Unlike addDbJob, this skips the initialized and session checks; only an open database is
     * required.
     */
    protected fun <T> addDbJobForced(initial: T, useWorker: Boolean, job: DbJob<Dao?, T?>): T {
        var initial = initial
        Logger.dev("BaseDataSource::addDbJobForced(). db opened: " + databaseHolder.isOpen)
        if (!databaseHolder.isOpen) return initial

        if (useWorker) {
            try {
                val future = QueueOps.submit(dbWorker) { executeJob(job, initial) }
                if (future != null) {
                    return future.get() ?: initial
                } else {
                    throw RejectedExecutionException("dbWorker is not enabled!!")
                }
            } catch (t: Throwable) {
                Logger.dev(t)
            }
        }

        initial = executeJob(job, initial) ?: initial

        return initial
    }

    /**
     * The open check repeats here because the database may close between submission and the worker
     * run.
     */
    private fun <T> executeJob(job: DbJob<Dao?, T?>, initial: T?): T? {
        var res = initial
        try {
            Logger.dev("BaseDataSource::run(). db opened: " + databaseHolder.isOpen)
            if (!databaseHolder.isOpen) return res
            // Reads the abstract dao once; a null DAO skips the job and returns the initial value.
            val dao = this.dao
            if (dao != null) {
                // a null result keeps the initial value
                res = job.execute(dao) ?: initial
            }
        } catch (useLocalCache: SQLiteFullException) {
            // A full disk turns caching off but keeps cached data; any other failure also clears
            // it.
            disableLocalCache(useLocalCache, false)
        } catch (t: Throwable) {
            disableLocalCache(t, true)
        }
        return res
    }

    /**
     * Synchronized so concurrent failures are handled one at a time; data is cleared only when
     * trySetInitialized(false) returns true.
     */
    @Synchronized
    private fun disableLocalCache(t: Throwable, clearData: Boolean) {
        Logger.warn("++ Changing to useLocalCache=false mode from exception:\n%s", Log.getStackTraceString(t))
        if (userContext.trySetInitialized(false)) {
            Logger.dev("clearCachedData: " + clearData)
            if (clearData) {
                // Blocks until clearing ends; the returned exception is only logged.
                val ex: SendbirdException? = ChatMain.clearCachedDataBlocking(userContext.context)
                Logger.debug("++ clearing cached data finished.")
                Logger.dev("++ clearing cached data error: " + Log.getStackTraceString(ex))
            }
        }
    }

    abstract val userContext: ApiClient

    abstract val dao: Dao?

    abstract val databaseHolder: LocalDatabase
}
