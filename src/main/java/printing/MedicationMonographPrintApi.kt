/*
 * Sends a medication monograph print job. The coded alert's code is wrapped in MonoGraphJobData
 * and placed in a "medication-monograph" PrintJobRequest. That request is serialized to JSON and
 * sent to the printing jobs endpoint, and the MedispanPrintJobResponse reaches the caller through
 * the callback.
 */
package printing

import app.alert.Alert
import app.alert.PrintJobSubmitter
import app.http.HttpRequestAdapter
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.printing.MedispanPrintJobResponse
import com.draderen.careworkerapp.data_legacy.model.printing.MonoGraphJobData
import com.draderen.careworkerapp.data_legacy.model.printing.PrintJobRequest
import com.draderen.core.data.serializers.ACJsonSerializer
import httprequest.GenericRequest
import callback.ResultCallback

/**
 * Submits medication monograph print jobs to the server.
 */
class MedicationMonographPrintApi(params: RequestContext, describedObject: Any?) :
    HttpRequestAdapter(params, describedObject), PrintJobSubmitter<MedispanPrintJobResponse> {

    private val serializer = ACJsonSerializer()

    override fun submitPrintJob(printType: Alert, callback: ResultCallback<MedispanPrintJobResponse>) {
        // Only coded alerts are accepted; any other Alert throws IllegalArgumentException. The
        // check also smart-casts printType so that its code can be read.
        require(printType is Alert.CodedAlert)

        val data = MonoGraphJobData(printType.code)
        val request = PrintJobRequest("medication-monograph", data)

        deleteRequest(
            "m/api/v1/printing/jobs",
            serializer.toJson(request),
            GenericRequest<MedispanPrintJobResponse>(MedispanPrintJobResponse::class.java, callback)
        )
    }

    companion object
}
