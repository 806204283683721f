/*
 * Paged HTTP data source for one client's administration records. setClientId stores the id that
 * every endpoint URL embeds, and setFilter clears the base-class cache and refills it from a
 * filter. The reads go through getObjectRequest or getAuthorizedArrayRequest with a result
 * callback. saveAll sends a PUT whose outcome reaches a CompletionCallback.
 */
package app.medication.administration

import app.http.PagedRequest
import app.http.RequestContext
import app.medication.admin.RalsaVanDao
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVanFilter
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVanRecordResponse
import com.draderen.careworkerapp.data_legacy.model.medication.administration.MedicationAdministrationsResponse
import com.draderen.careworkerapp.data_legacy.model.medication.administration.UpdateRalsaVanRequest
import httprequest.VoidRequest
import java.util.Locale

class RalsaVanDataSource(private val repository: RequestContext,
                                         dataStream: Any?) :
        PagedRequest<RalsaVan, Int>(repository, dataStream), RalsaVanDao {

    var clientId: Int? = null
        private set

    /**
     * The constructor applies a default-constructed RalsaVanFilter, so the cache starts with the
     * entries that filter yields.
     */
    init {
        setFilter(RalsaVanFilter())
    }

    /* Medication Record */
    override fun fetchRecord(callback: ResultCallback<RalsaVanRecordResponse>) {
        // Locale.US keeps the id in ASCII digits whatever the device locale, and while clientId is
        // still null, %d formats it as the text "null".
        val url = String.format(Locale.US, "api/v3/clinical/clients/%d/mar", clientId)
        getObjectRequest(RalsaVanRecordResponse::class.java, url, params, callback)
    }

    override fun setClientId(newClientId: Int?) {
        clientId = newClientId
    }

    override fun saveAll(
        medAdmins: List<RalsaVan>,
        callback: CompletionCallback
    ) {
        val url = String.format(Locale.US, "api/v3/clinical/clients/%d/administrations", clientId)
        val requestBody = UpdateRalsaVanRequest(medAdmins)
        val request = VoidRequest(callback)
        // The whole list goes out in a single PUT body built by UpdateRalsaVanRequest.toJson, and
        // the callback is reached through the VoidRequest wrapper.
        putRequest(url, requestBody.toJson(), request)
    }

    override fun loadById(
        administrationId: Int?,
        callback: ResultCallback<RalsaVan>
    ) {
        val url = String.format(Locale.US, "api/v3/clinical/clients/%d/administrations", clientId)
        // The administration id is appended as the last path segment, and a null id appears as the
        // text "null" in the path.
        getObjectRequest(
            RalsaVan::class.java,
            "$url/$administrationId",
            params,
            callback
        )
    }

    /**
     * clearCache() runs first, so the new filter's entries are added from a cleared state; entries with
     * a null key or value are skipped.
     */
    override fun setFilter(filter: RalsaVanFilter) {
        clearCache()
        val filterParams = filter.toMap()
        for (ralsaVanFilter in filterParams) {
            if (ralsaVanFilter.key != null && ralsaVanFilter.value != null) {
                putCache(ralsaVanFilter.key!!, ralsaVanFilter.value!!)
            }
        }
    }

    override fun fetchAdministrations(callback: ResultCallback<MedicationAdministrationsResponse>) {
        val url = String.format(Locale.US, "api/v3/clinical/clients/%d/administrations", clientId)
        getObjectRequest(MedicationAdministrationsResponse::class.java, url, params, callback)
    }

    override fun load(callback: ListCallback<RalsaVan>) {
        val endpoint = String.format(Locale.US, "api/v3/clinical/clients/%d/administrations", clientId)
        // Unlike the other reads, this one uses the authorized array request and parses the
        // response as an array of RalsaVan for the list callback.
        this.getAuthorizedArrayRequest(
            Array<RalsaVan>::class.java,
            endpoint,
            params,
            callback
        )
    }

    companion object
}
