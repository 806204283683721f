/*
 * Picks the print job submitter that matches an alert's subtype, and every submitter it builds
 * shares the one RequestContext given to the factory.
 */
package printing

import app.alert.Alert
import app.alert.PrintJobSubmitter
import app.http.HttpRequestAdapter
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.printing.HasPrintJobId

class PrintApiFactory(private val params: RequestContext) {
    fun create(type: Alert): PrintJobSubmitter<HasPrintJobId> {
        // The when has no else branch, so it must cover every Alert subtype. Medication alerts get
        // the screening API and coded alerts get the monograph API, and each API's require check
        // then accepts that same alert.
        return when (type) {
            is Alert.MedicationAlert -> {
                MedicationScreeningPrintApi(
                    params, HttpRequestAdapter.describeObject(MedicationScreeningPrintApi::class)
                ) as PrintJobSubmitter<HasPrintJobId>
            }
            is Alert.CodedAlert -> {
                MedicationMonographPrintApi(
                    params, HttpRequestAdapter.describeObject(MedicationMonographPrintApi::class)
                ) as PrintJobSubmitter<HasPrintJobId>
            }
        }
    }
}
