/*
 * Builds one request for each visit report whose form, taken from FormRepository, has subform
 * fields, and queues each request as a closure. The closures then run one at a time. Each success
 * adds its submissions, removes the queue head and invokes the next closure. When the queue is
 * empty, every collected submission is saved in one saveAll call and onLoaded is called. stop()
 * starts the process.
 */
package app.sync

import android.content.Context
import app.data.model.PagedList
import app.form.local.FormRepository
import app.form.local.SubmissionRepository
import app.form.remote.SubmissionListRequest
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import java.util.LinkedList
import java.util.Queue
import callback.ListCallback

/**
 * Downloads historic submissions for the subform fields of the visits' report forms
 * and saves them.
 */
class SubmissionUploader @JvmOverloads constructor(
    context: Context?,
    private val visits: List<ACVisit>,
    private val adapter: SubmissionListRequest,
    private val dbFormAdapter: FormRepository,
    private val dbSubmissionAdapter: SubmissionRepository,
    private val queue: Queue<() -> Unit> = LinkedList(),
    callback: ControllerCallback,
) :
    BaseController<ControllerCallback>(context, callback) {
    /**
     * Collects the submissions from every request until finish saves them.
     */
    private val submissions = ArrayList<ACForm2Submission>();

    private fun buildRequests() {
        val forms = indexFormsById()

        // One request per visit report whose form has subform fields.
        val submissionRequests = visits
            .flatMap { visit ->
                visit.reports
                    .map { visit.clientId.toInt() to it.id!!.toInt() }
                    .map { (clientId, formId) ->
                        HistoricSubmissionRequest(
                            clientId = clientId,
                            formId = formId,
                            subformFields = findSubformIds(forms, formId),
                            subformFieldMap = buildSubformFieldMap(forms, formId),
                        )
                    }
            }
            .filter { it.subformFields.isNotEmpty() }

        for (batchRequest in submissionRequests) {
            queue.add { uploadBatch(batchRequest) }
        }
    }

    private fun uploadBatch(request: HistoricSubmissionRequest) {
        // The shared adapter gets this request's field map just before its fetch, and requests run
        // one at a time.
        adapter.setFields(request.subformFieldMap)
        adapter.fetchHistoricSubformEntries(
            subformFields = request.subformFields,
            fid = null,
            uid = request.clientId,
            uid2 = request.formId,
            strictResults = false,
            callback = object : ListCallback<ACForm2Submission> {
                // Errors are only forwarded to the callback, and the queue is left as it is.
                override fun error(e: Throwable) = callback?.error(e) ?: Unit
                override fun onSuccess(holder: PagedList<ACForm2Submission>) {
                    submissions.addAll(holder.items)
                    queue.remove() // remove successful requests
                    processQueue()
                }
            },
        )
    }

    /**
     * Returns the ids of the form's subform fields, or an empty list when the form is not indexed,
     * which drops the request.
     */
    private fun findSubformIds(forms: Map<Int, ACForm2>, formId: Int): List<Int> {
        return forms[formId]?.fields
            ?.filter { it.isSubform }
            ?.map { it.id }
            .orEmpty()
    }

    /**
     * Flattens the fields of all the form's subforms, keyed by identifier; when two fields share
     * an identifier, the later one is kept.
     */
    private fun buildSubformFieldMap(forms: Map<Int, ACForm2>, formId: Int): HashMap<String, ACForm2Field> {
        val fields = forms[formId]?.subForms?.flatMap { it.fields }.orEmpty()
        val identifierFieldMap: Map<String, ACForm2Field> = fields.associateBy { it.identifier }
        return HashMap(identifierFieldMap)
    }

    /**
     * The !! throws if any stored form has a null id; for duplicate ids, the later form is kept.
     */
    private fun indexFormsById(): Map<Int, ACForm2> =
        dbFormAdapter.findFiltered().associateBy { it.id!! }

    private fun finish() {
        dbSubmissionAdapter.saveAll(submissions) // persist the downloaded form submissions.
        callback?.onLoaded(this) ?: Unit // notify caller
    }

    /**
     * With no requests at all, this goes straight to finish, so onLoaded still fires.
     */
    private fun processQueue() {
        if (queue.isEmpty()) {
            finish()
            return
        }
        // Uses peek rather than poll, so the head stays in place until its onSuccess removes it.
        queue.peek()?.invoke()
    }

    override fun stop(){
        buildRequests()
        processQueue()
    }
}
