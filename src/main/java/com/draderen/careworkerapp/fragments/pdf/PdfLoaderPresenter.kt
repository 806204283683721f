/*
 * Drives a PDF load for the view: it submits a print job, polls the job's details until it
 * finishes, downloads the result into a file the view supplies, and hands that file to the view.
 * Each step runs in a callback that starts the next, and the view's waitThenCheckJobStatus
 * supplies the delay between polls. After detachView clears the view, later callbacks reach no
 * view, since each call on it is null-safe.
 */
package com.draderen.careworkerapp.fragments.pdf

import app.alert.Alert
import app.alert.PrintJobFetcher
import app.alert.PrintJobSubmitter
import app.attachment.AttachmentApiClient
import app.data.model.ValueHolder
import com.draderen.careworkerapp.data_legacy.model.printing.HasPrintJobId
import com.draderen.careworkerapp.data_legacy.model.printing.PrintJobDetails
import callback.ResultCallback
import java.io.File

class PdfLoaderPresenter (
    private var view: IPdfLoaderContract.View?,
    private val startPrintPdfAdapter: PrintJobSubmitter<HasPrintJobId>,
    private val printAdapter: PrintJobFetcher,
    private val fileAdapter: AttachmentApiClient
): IPdfLoaderContract.Presenter  {

    override fun setDocument(printType: Alert) {
        startPrintPdfAdapter.submitPrintJob(printType, object: ResultCallback<HasPrintJobId>{
            override fun error(e: Throwable?) {view?.showLoadError()}

            override fun onResult(v: ValueHolder<HasPrintJobId>?) {
                val id = v?.value?.printJobId()
                if (id != null) {
                    // Waits 2000 ms before the first status check.
                    view?.waitThenCheckJobStatus(id, 2000)
                } else {
                    view?.showLoadError()
                }
            }
        })
    }

    override fun detachView() { this.view = null }
    override fun loadPdf(printJobId: String) {
        printAdapter.fetchPrintJobDetails(printJobId, object: ResultCallback<PrintJobDetails>{
            override fun error(e: Throwable?) {view?.showLoadError()}

            override fun onResult(v: ValueHolder<PrintJobDetails>?) {
                // PENDING polls again after the view's delay. Any other status, or a null value,
                // hides the loading view.
                when (v?.value?.status) {
                    "PENDING" -> view?.waitThenCheckJobStatus(printJobId, 2000)
                    "FAILURE" -> view?.showLoadError()
                    "SUCCESS" -> {
                        // v is non-null here because SUCCESS matched; result is the download id
                        // handed to savePdfFile.
                        val value = v?.value?.result
                        if (value.isNullOrEmpty()) {
                            view?.showLoadError()
                        } else { savePdfFile(value, printJobId) }
                    }
                    else -> view?.showLoadError()
                }
            }
        })
    }

    private fun savePdfFile(downloadId:String, id:String) {
        // The print job id names the file, so job 42 downloads into 42.pdf; a null file, from a
        // detached view or a failed lookup, ends in an error.
        val resultFile  = view?.getDownloadedFile("$id.pdf")
        if (resultFile == null) {
            view?.showLoadError()
            return
        }
        fileAdapter.downloadFile(downloadId,
            resultFile, object:ResultCallback<File>{
                override fun error(e: Throwable?) {view?.showLoadError()}
                override fun onResult(f: ValueHolder<File>?) {
                    // A null value is passed on unchanged, because showPdf accepts a nullable
                    // File.
                    view?.showPdf(f?.value)
                }
                })
    }

}
