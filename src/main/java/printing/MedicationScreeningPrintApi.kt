/*
 * Sends a medication screening print job in the same way as the monograph API, but it takes a
 * medication alert. It sends the alert's code together with its medication list under the
 * "medication-screening" job type, and the result arrives through the supplied callback as a
 * MedispanPrintJobResponse.
 */
package printing

import app.alert.Alert
import app.alert.PrintJobSubmitter
import app.http.HttpRequestAdapter
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.printing.MedispanPrintJobResponse
import com.draderen.careworkerapp.data_legacy.model.printing.PrintJobRequest
import com.draderen.careworkerapp.data_legacy.model.printing.ScreeningJobData
import com.draderen.core.data.serializers.ACJsonSerializer
import httprequest.GenericRequest
import callback.ResultCallback

/**
 * Submits medication screening print jobs to the server.
 */
class MedicationScreeningPrintApi(params: RequestContext, describedObject: Any?) :
    HttpRequestAdapter(params, describedObject), PrintJobSubmitter<MedispanPrintJobResponse> {

    private val serializer = ACJsonSerializer()

    override fun submitPrintJob(
        printType: Alert,
        callback: ResultCallback<MedispanPrintJobResponse>
    ) {
        // Any alert other than MedicationAlert throws IllegalArgumentException. PrintApiFactory
        // only pairs this class with medication alerts, so the check guards direct construction.
        require(printType is Alert.MedicationAlert)

        val data = ScreeningJobData(printType.code, medications = printType.medications)
        val request = PrintJobRequest("medication-screening", data)

        deleteRequest(
                PRINT_JOB_URL,
                serializer.toJson(request),
                GenericRequest<MedispanPrintJobResponse>(MedispanPrintJobResponse::class.java, callback)
        )
    }

    companion object {
        private const val PRINT_JOB_URL = "m/api/v1/printing/jobs"
    }
}
