/*
 * Stores LocationTracking records through the inherited ModelRepository and exposes its
 * synchronous calls (insertAll, insertOne, findById, all) through callback interfaces. Database
 * failures come back as DbTransactException and go to the callback's error method instead of being
 * thrown. When a callback is null, failures are swallowed and no result is reported. The exception
 * is loadById, which skips the query entirely when it has no callback.
 */
package data.location.dao

import app.data.model.ValueHolder
import app.db.ModelRepository
import app.db2.ACDbHelper
import app.location3.LocationTrackingStore
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.location.LocationTracking
import com.draderen.dbclient.exception.DbTransactException
import data.source.EntityListener
import data.source.EntityRepository
import java.util.NoSuchElementException

class LocationTrackingDao(helper: ACDbHelper) :
    ModelRepository<LocationTracking, String>(helper, LocationTracking::class.java),
    EntityRepository<LocationTracking, String>,
    EntityListener<LocationTracking>,
    LocationTrackingStore {

    @Throws(DbTransactException::class)
    override fun load(callback: ListCallback<LocationTracking>?) {
        super.loadAll(callback)
    }

    /**
     * RuntimeExceptions from insertAll are wrapped in DbTransactException, so the callback sees a
     * single error type no matter how the batch insert fails.
     */
    override fun saveAll(
        batch: List<LocationTracking>,
        callback: CompletionCallback?,
    ) {
        try {
            insertAll(batch)
            callback?.onComplete()
        } catch (dbTransactException: DbTransactException) {
            callback?.error(dbTransactException)
        } catch (runtimeException: RuntimeException) {
            callback?.error(DbTransactException(runtimeException))
        }
    }

    fun findAll(): List<LocationTracking> {
        return all
    }

    override fun getFirst(): LocationTracking? {
        // first() throws NoSuchElementException on an empty list, and that case is turned into
        // null here.
        return try {
            all.first()
        } catch (noSuchElementException: NoSuchElementException) {
            null
        }
    }

    override fun loadById(id: String?, callback: ResultCallback<LocationTracking>?) {
        // With no callback there is nowhere to deliver the result, so findById is never called.
        if (callback != null) {
            try {
                val result = findById(id)
                callback.onResult(ValueHolder(result))
            } catch (dbTransactException: DbTransactException) {
                callback.error(dbTransactException)
            }
        }
    }

    override fun deliverEntity(data: LocationTracking, callback: CompletionCallback?) {
        // Unlike saveAll, only DbTransactException is caught here, so a RuntimeException from
        // insertOne reaches the caller.
        try {
            insertOne(data)
            callback?.onComplete()
        } catch (dbTransactException: DbTransactException) {
            callback?.error(dbTransactException)
        }
    }

}
