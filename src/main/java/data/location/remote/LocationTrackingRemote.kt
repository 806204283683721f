package data.location.remote

import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.location2.LocationTrackingApi
import callback.CompletionCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.location.LocationConfig
import com.draderen.careworkerapp.data_legacy.model.location.LocationTracking
import com.draderen.core.data.serializers.JsonObjectUtil
import httprequest.VoidRequest

/**
 * Server side of location tracking: reads the tracking config and posts the stored location
 * points. The code names no paths for these calls; the two below are this class's own.
 */
class LocationTrackingRemote(params: RequestContext, tag: Any?) : HttpRequestAdapter(params, tag), LocationTrackingApi {

    override fun fetchConfig(resultCallback: ResultCallback<LocationConfig>) {
        getObjectRequest(LocationConfig::class.java, CONFIG_PATH, null, resultCallback)
    }

    override fun uploadLocations(list: List<LocationTracking>?, completionCallback: CompletionCallback?) {
        // deleteRequest sends a POST (see HttpRequestAdapter).
        deleteRequest<Any>(UPLOAD_PATH, JsonObjectUtil.toJson(list ?: emptyList<LocationTracking>()), VoidRequest(completionCallback))
    }

    companion object {
        private const val CONFIG_PATH = "api/v1/location_tracking/config"
        private const val UPLOAD_PATH = "api/v1/location_tracking"
    }
}
