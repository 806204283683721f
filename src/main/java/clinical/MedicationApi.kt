/*
 * Builds medication endpoint URLs and either runs them as object or array requests or queues them
 * as uploads. setClientId should come before loadMeta, loadById, load, updateStatus and
 * addMedication, because those calls format the stored clientId into the URL with %d; a null id is
 * formatted as the text null. The write calls (add, status change, discrepancy, archive) go
 * through enqueueUpload as ACUpload items tagged medication2 instead of being sent directly.
 * setFilter flattens a filter into the inherited cache and then sets the field and count.
 */
package clinical

import adapter.MedicationManager
import app.http.PagedRequest
import app.http.RequestContext
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationAddDto
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationDiscrepancy
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationFilter
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationLibraries
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationMeta
import com.draderen.careworkerapp.data_legacy.model.medication.UserAgreementConsent
import com.draderen.careworkerapp.data_legacy.model.medication.UserAgreementConsentWrite
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.ACJsonSerializer
import com.google.gson.JsonArray
import com.google.gson.JsonSerializer
import httprequest.VoidRequest
import java.util.Locale

class MedicationApi(
    params: RequestContext,
    requestFactory: Any?,
) : PagedRequest<Medication, Int>(params, requestFactory), MedicationManager {
    private val requestParams: RequestContext = params

    /**
     * Stays null until setClientId is called, and is read by every URL builder that takes no
     * client id argument.
     */
    private var clientId : Int? = null

    fun getClientId(): Int? = clientId

    override fun setFilter(filter: MedicationFilter) {
        applyFilter(filter)
    }

    /**
     * The filter is serialized to a map and each entry is stored with putCache, then filterBy on
     * name and setCount(4) run. For example, high_alert_narcotics = ["a","b"] becomes the two
     * entries a=true and b=true instead of one entry under its own key.
     */
    private fun applyFilter(filter: MedicationFilter?) {
        clearCache()
        // A null filter gives no map, so only clearCache, filterBy and setCount take effect.
        val map = filter?.let { serializer.toMap(it) }
        if (map != null) {
            val entries = map.entries
            for ((key, value) in entries) {
                if (key == "high_alert_narcotics") {
                    // For this key, a value that is not an ArrayList is dropped, and elements that
                    // are not strings are skipped.
                    if (value is ArrayList<*>){
                        val strings = value.filterIsInstance<String>()
                        for (str in strings) {
                            putCache(str, "true")
                        }
                    }
                    // This keeps the list key itself out of the cache.
                    continue
                } else {
                    // Keys are cast to String, so a key of any other type throws
                    // ClassCastException.
                    putCache(key as String, value)
                }
            }
        }
        filterBy("name", true)
        setCount(4)
    }

    override fun lookupMedication(agreementId: String, agreed: Boolean, callback: CompletionCallback?) {
        val consent = UserAgreementConsentWrite(agreementId, agreed)
        // Sends the serialized consent with a PUT and wraps the callback in VoidRequest.
        putRequest("/api/v1/medications/libraries/meddbm/user_agreement", serializer.toJson(consent), VoidRequest(callback))
    }

    override fun loadMeta(callback: ResultCallback<MedicationMeta>?) {
        getObjectRequest(
            MedicationMeta::class.java,
            String.format(
                Locale.US,
                "m/api/v3/clinical/clients/%d/medications/meta",
                this.clientId
            ),
            null, callback
        )
    }

    override fun loadConsents(callback: ResultCallback<UserAgreementConsent>?) {
        getObjectRequest(
            UserAgreementConsent::class.java,
            "/api/v1/medications/libraries/meddbm/user_agreement", null,
            callback
        )
    }

    override fun reportDiscrepancy(
        clientId: Int,
        medicationId: Int,
        discrepancy: MedicationDiscrepancy
    ) {
        // This builder uses the clientId argument, not the stored field. For example, client 7 and
        // medication 12 give .../clients/7/medications/12/change_discrepancy.
        val url = String.format(
            Locale.US,
            "m/api/v3/clinical/clients/%d/medications/%d/change_discrepancy",
            clientId,
            medicationId
        )
        // The discrepancy is queued rather than sent, under the same medication2 tag used by the
        // other writes here.
        val upload =
            ACUpload(serializer.toJson(discrepancy), "medication2", url)
        enqueueUpload(upload)
    }

    /**
     * The archive upload has an empty body.
     */
    override fun archiveMedication(clientId: Int, medicationId: Int) {
        val url = String.format(
            Locale.US,
            "m/api/v3/clinical/clients/%d/medications/%d/archive",
            clientId,
            medicationId
        )
        val upload = ACUpload("", "medication2", url)
        enqueueUpload(upload)
    }

    override fun setClientId(clientId: Int?) {
        this.clientId = clientId
    }

    override fun loadById(id: Int, callback: ResultCallback<Medication>?) {
        val url =
            String.format(Locale.US, "m/api/v3/clinical/clients/%d/medications/%d", clientId, id)
        getObjectRequest(Medication::class.java, url, params, callback)
    }

    override fun load(callback: ListCallback<Medication>?) {
        val url = String.format(
            Locale.US,
            "m/api/v3/clinical/clients/%d/medications",
            clientId
        )
        // The response is read as Array<Medication> and passed to the list callback.
        getAuthorizedArrayRequest(Array<Medication>::class.java, url, params, callback)
    }

    override fun loadLibraries(id: Int, callback: ResultCallback<MedicationLibraries>?) {
        val url = "m/api/v3/clinical/medications/libraries"
        getObjectRequest(MedicationLibraries::class.java, url, params, callback)
    }

    override fun updateStatus(
        id: Int,
        status: String,
        reason: String?,
        archive: Boolean
    ) {
        // The body holds the archive flag and a reason that may be null. This local params shadows
        // the inherited one only inside this method.
        val params = mapOf("archive" to archive, "reason" to reason)
        // The status goes into the path through %s. For example, client 3, medication 5 and status
        // active give .../clients/3/medications/5/change_status/active.
        val url = String.format(
            Locale.US,
            "m/api/v3/clinical/clients/%d/medications/%d/change_status/%s",
            clientId,
            id,
            status
        )

        enqueueUpload(ACUpload(serializer.toJson(params), "medication2", url))
    }

    override fun addMedication(medication: MedicationAddDto) {
        val url = String.format(
            Locale.US,
            "m/api/v3/clinical/clients/%d/medications",
            clientId
        )
        // The body comes from the DTO's own toJson, not from the shared serializer.
        enqueueUpload(ACUpload(medication.toJson(), "medication2", url))
    }

    /**
     * Created on first use and shared by applyFilter and the JSON bodies of the requests and
     * uploads above.
     */
    val serializer: ACJsonSerializer by lazy {
        ACJsonSerializer().apply {
            // Built here but never registered on the serializer.
            val listSerializer = JsonSerializer<List<AutocompleteItem>> { src, _, _ ->
                JsonArray().apply {
                    src?.forEach { add(it.id) }
                }
            }
        }
    }

    companion object {
    }
}
