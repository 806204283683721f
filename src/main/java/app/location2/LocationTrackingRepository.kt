/*
 * Implements LocationTrackingService by splitting calls between two sources. Reading and storing
 * LocationTracking records goes to localDataSource, while uploading locations and fetching the
 * LocationConfig go to apiDataSource. Each method forwards its arguments and callback unchanged
 * and adds no logic of its own. context and connectionChecker are used only to build the
 * BaseRepository.
 */
package app.location2

import app.http.RequestContext
import app.location3.LocationTrackingStore
import com.draderen.careworkerapp.data_legacy.model.location.LocationConfig
import com.draderen.careworkerapp.data_legacy.model.location.LocationTracking
import data.source.BaseRepository
import callback.CompletionCallback
import callback.ResultCallback

class LocationTrackingRepository(
    context: RequestContext?,
    connectionChecker: Any?,
    private val apiDataSource: LocationTrackingApi,
    private val localDataSource: LocationTrackingStore
) : BaseRepository(context, connectionChecker), LocationTrackingService {
    override fun getFirst(): LocationTracking? {
        return localDataSource.getFirst()
    }

    override fun saveAll(batch: List<LocationTracking>, callback: CompletionCallback?) {
        localDataSource.saveAll(batch, callback)
    }

    override fun deliverEntity(data: LocationTracking, callback: CompletionCallback?) {
        localDataSource.deliverEntity(data, callback)
    }

    override fun uploadLocations(
        list: List<LocationTracking>?,
        callback: CompletionCallback?
    ) {
        // A null list is passed through as is, so apiDataSource alone decides how an empty or
        // missing batch is handled.
        apiDataSource.uploadLocations(list, callback)
    }

    override fun fetchConfig(callback: ResultCallback<LocationConfig>) {
        apiDataSource.fetchConfig(callback)
    }

    override fun getAll() : List<LocationTracking> {
        return localDataSource.getAll()
    }
}
