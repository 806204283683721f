/*
 * Fetches the latest submission for each visit's client and each prepopulated form in that visit's
 * reports, then stores them all locally. stop() fills a queue of request closures and runs its
 * head. Each success appends its data, removes the head and runs the next closure, so requests run
 * strictly one after another in queue order. When the queue is empty, the collected submissions
 * are saved in one call and the callback is notified. An error goes to the callback and stops the
 * chain, with the failed request still at the head.
 */
package app.sync

import android.content.Context
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import java.util.LinkedList
import java.util.Queue
import app.form.local.FormRepository
import app.form.local.SubmissionRepository
import app.data.model.PagedList
import app.form.remote.SubmissionListRequest

class FormSubmissionSyncPresenter @JvmOverloads constructor(
    context: Context?,
    private val visits: List<ACVisit>,
    private val adapter: SubmissionListRequest,
    private val dbFormAdapter: FormRepository,
    private val dbSubmissionAdapter: SubmissionRepository,
    private val queue: Queue<() -> Unit> = LinkedList(),
    callback: ControllerCallback,
) : BaseController<ControllerCallback>(context, callback) {

    /**
     * Accumulates results across all queued requests until finishSync saves them.
     */
    private val submissions = ArrayList<ACForm2Submission>()

    override fun stop() {
        buildFormQueue()
        runNext()
    }

    // Queues one request per prepopulated form found in the visits' reports.
    private fun buildFormQueue() {
        // The `!!` throws if any filtered form has a null id; with duplicate ids, associateBy
        // keeps the last form.
        val forms = dbFormAdapter.findFiltered()
            .associateBy { it.id!!.toInt() }

        visits.forEach { visit ->
            val matchFound = visit.getReports().mapNotNull { forms[it.id] }
            // Report ids with no stored form are dropped first. Example: reports 4 and 9 where
            // only form 9 has either flag set queue one request.
            val prepopulatedForms = matchFound.filter { it.prePopulate || it.hasPrepopulateIndividualFields }
            prepopulatedForms.forEach { form ->
                form.id?.let { formId ->
                    queue.add {
                        sendSubmission(
                            formId = formId.toInt(),
                            accountId = visit.getClientId().toInt(),
                            fieldMap = form.fieldMap,
                        )
                    }
                }
            }
        }
    }

    // Runs the head of the queue; it is removed only once its request succeeds.
    private fun runNext() {
        // With no visits or no matching forms, this saves an empty list and notifies the callback
        // immediately.
        if (queue.isEmpty()) finishSync() else queue.peek()?.invoke()
    }

    private fun finishSync() {
        dbSubmissionAdapter.saveAll(submissions)
        callback?.onLoaded(this)
    }

    private fun sendSubmission(formId: Int, accountId: Int, fieldMap: HashMap<String, ACForm2Field>) {
        adapter.getLatestByFormAndAccount(formId, accountId, fieldMap, object : ListCallback<ACForm2Submission> {
            override fun onSuccess(holder: PagedList<ACForm2Submission>) {
                submissions.addAll(holder.data)
                queue.remove()
                runNext()
            }

            override fun error(throwable: Throwable) {
                callback?.error(throwable)
            }
        })
    }
}
