/*
 * Acts as an HTTP adapter for the component-registry and apps endpoints. Each method passes a
 * relative path to a request helper inherited from HttpRequestAdapter. Responses are parsed into
 * model classes and delivered through the supplied callback.
 */
package app.velnonor

import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorAppUrl
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorApps
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorPermissions

import httprequest.GenericRequest

import callback.ListCallback
import callback.ResultCallback

import app.http.HttpRequestAdapter
import app.http.RequestContext

/**
 * Both constructor arguments are nullable and are passed unchanged to HttpRequestAdapter.
 */
class VelnonorApi(requestParams: RequestContext?, tag: Any?) : HttpRequestAdapter(requestParams, tag) {

    fun fetchMainMenuApps(callback: ListCallback<ACVelnonorApps>?) {
        // The main-menu response is parsed into Array<ACVelnonorApps> before it reaches the list
        // callback.
        getArrayRequest(Array<ACVelnonorApps>::class.java, "api/v1/componentregistry/frontend/careworker-app?parent=main-menu", null, callback)
    }

    /**
     * The uuid is inserted into the path unescaped; for example, "abc" yields
     * "api/v1/apps/apps/abc/embed". The response is parsed into ACVelnonorAppUrl.
     */
    fun fetchEmbedUrl(uuid: String, callback: ResultCallback<ACVelnonorAppUrl?>?) {
        deleteRequest("api/v1/apps/apps/$uuid/embed", null, GenericRequest(ACVelnonorAppUrl::class.java, callback))
    }

    /**
     * The user's permissions are parsed into a single ACVelnonorPermissions object.
     */
    fun fetchPermissions(callback: ResultCallback<ACVelnonorPermissions>?) {
        getRequest("api/v1/componentregistry/permissions/user", null, GenericRequest<ACVelnonorPermissions>(ACVelnonorPermissions::class.java, callback))
    }

    companion object
}
