/*
 * Fetches one print job's details with a GET to the printing jobs endpoint, with the job id
 * appended and no body. The parsed PrintJobDetails is delivered to the callback.
 */
package printing

import app.alert.PrintJobFetcher
import app.http.HttpRequestAdapter
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.printing.PrintJobDetails
import com.draderen.core.data.serializers.ACJsonSerializer
import httprequest.GenericRequest
import java.util.Locale
import callback.ResultCallback

/**
 * Retrieves the details of a print job given its id.
 */
class PrintJobDetailsApi(params: RequestContext, describedObject: Any?) :
    HttpRequestAdapter(params, describedObject), PrintJobFetcher {

    private val serializer = ACJsonSerializer()

    override fun fetchPrintJobDetails(jobId: String, callback: ResultCallback<PrintJobDetails>) {
        // Locale.US keeps the formatting independent of the device locale, and the id is inserted
        // as is; for example, id "42" gives "m/api/v1/printing/jobs/42".
        val endpoint = String.format(Locale.US, "m/api/v1/printing/jobs/%s", jobId)

        getRequest(
            endpoint,
            null,
            GenericRequest<PrintJobDetails>(PrintJobDetails::class.java, callback)
        )
    }

    companion object
}
