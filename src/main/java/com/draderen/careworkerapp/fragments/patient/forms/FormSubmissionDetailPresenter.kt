/*
 * Gets a submission's PDF onto the screen by branching on whether pdfUrl and printJobId are set.
 * loadDetails logs a view-PDF analytics event and then branches. With neither value set, it starts
 * a print job. With only a print job id, it polls that job. Otherwise it goes straight to naming a
 * download file. A newly started job only stores its id and reports that the PDF is being
 * generated, so the user must trigger loadDetails again to poll it. The view turns the file name
 * into a File and calls openFile, which downloads pdfUrl into it and has the view show it.
 */
package com.draderen.careworkerapp.fragments.patient.forms

import app.alert.PrintJobFetcher
import app.attachment.AttachmentApiClient
import app.data.model.ValueHolder
import app.form.remote.SubmissionListRequest
import analytics.AnalyticsSink
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.data_legacy.model.printing.PrintJobDetails
import com.draderen.careworkerapp.data_legacy.model.printing.PrintJobResponse
import java.io.File
import callback.ResultCallback

class FormSubmissionDetailPresenter(
    private val view: IFormSubmissionDetailContract.View?,
    private val fileAdapter: AttachmentApiClient,
    private val printAdapter: PrintJobFetcher,
    private val submissionAdapter: SubmissionListRequest,
    private val analyticsHelper: AnalyticsSink,
    private var formId: Int?,
    private var formName: String?,
    private var pdfUrl: String?,
    private var printJobId: String?,
    private var submissionId: Int?,
) : IFormSubmissionDetailContract.Presenter {

    override fun loadDetails() {
        val analyticsWrapper = PageViewEvent.AddendumEvent2.viewPdf(
            formId,
            formName
        )
        analyticsHelper.trackEvent(analyticsWrapper.event, analyticsWrapper.extra)
        // For example, a null pdfUrl with a set printJobId goes to fetchPrintJob, while a set
        // pdfUrl goes to createPdfFile whatever printJobId holds.
        if (!hasPdfUrl() && !hasPrintJobId()) {
            requestPrintJob()
        } else if (!hasPdfUrl() && hasPrintJobId()) {
            fetchPrintJob()
        } else {
            createPdfFile()
        }
    }

    override fun openFile(file: File) {
        if (view != null) {
            view.showLoading(true)
        }
        // The local copy keeps the smart cast valid for the call; when the URL is null, no
        // download is started.
        val pdfUrl = pdfUrl
        if (pdfUrl != null) {
            fileAdapter.downloadFile(pdfUrl, file, object : ResultCallback<File> {
                override fun error(error: Throwable?) {
                    if (view != null) {
                        view.showLoading(false)
                    }
                    if (view != null) {
                        view.showError(error)
                    }
                }

                override fun onResult(result: ValueHolder<File>?) {
                    if (view != null) {
                        view.showLoading(false)
                    }
                    if (view != null) {
                        // Shows the File that openFile was given rather than the callback's value,
                        // so the cache file the view created is the one opened.
                        view.showFile(file)
                    }
                }
            })
        }
    }

    private fun fetchPrintJob() {
        if (printJobId == null) {
            if (view != null) {
                view.setTitleRes(R.string.error_data_not_found)
            }
        }
        if (view != null) {
            view.showLoading(true)
        }
        printAdapter.fetchPrintJobDetails(printJobId!!, object : ResultCallback<PrintJobDetails> {
            override fun error(error: Throwable?) {
                if (view != null) {
                    view.showError(error)
                }
                if (view != null) {
                    view.showLoading(false)
                }
            }

            override fun onResult(holder: ValueHolder<PrintJobDetails>) {
                if (view != null) {
                    // Loading is cleared before the status is acted on, so a FAILURE that starts a
                    // new job turns it back on.
                    view.showLoading(false)
                }

                // PENDING only informs the user; any status other than the three listed is
                // ignored, with loading already off.
                when (holder.value.status
                ) {
                    "PENDING" -> if (view != null) {
                        view.showError(R.string.pdf_being_generated)
                    }
                    "FAILURE" -> requestPrintJob()
                    "SUCCESS" -> {
                        // The URL is stored in the field, so later loadDetails calls go straight
                        // to createPdfFile.
                        pdfUrl = holder.value.result
                        if (pdfUrl != null) {
                            createPdfFile()
                        }
                    }
                }
            }
        })
    }

    private fun createPdfFile() {
        // The millisecond timestamp gives each request its own file name.
        val fileName = "submission-" + System.currentTimeMillis() + ".pdf"
        if (view != null) {
            // The view resolves the name to a cache file and calls openFile with it.
            view.setTitle(fileName)
        }
    }

    /**
     * The view is fixed at construction and the requests hold no view of their own, so nothing is
     * released here.
     */
    override fun detachView() {
    }

    private fun hasPdfUrl(): Boolean {
        return pdfUrl != null
    }

    private fun hasPrintJobId(): Boolean {
        return printJobId != null
    }

    private fun requestPrintJob() {
        // Clears any earlier job id first, so if this request fails the next loadDetails starts a
        // new job rather than polling the old one.
        printJobId = null
        if (submissionId == null) {
            if (view != null) {
                view.setTitleRes(R.string.error_data_not_found)
            }
        }
        if (view != null) {
            view.showLoading(true)
        }
        submissionAdapter.startPrintJob(submissionId!!, object : ResultCallback<PrintJobResponse> {
            override fun error(error: Throwable?) {
                if (view != null) {
                    view.showLoading(false)
                }
                if (view != null) {
                    view.showError(R.string.pdf_generation_error)
                }
            }

            override fun onResult(holder: ValueHolder<PrintJobResponse>) {
                if (view != null) {
                    view.showLoading(false)
                }
                if (view != null) {
                    view.showError(R.string.pdf_being_generated)
                }
                // Only stores the id; the next loadDetails then sees a job id with no URL and
                // polls this job.
                printJobId = holder.value.printJobId
            }
        })
    }
}
