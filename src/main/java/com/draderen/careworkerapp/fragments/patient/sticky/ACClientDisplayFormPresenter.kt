/*
 * Shows the latest submission of one form. restoreState reads the form id from the arguments and
 * fetches the form in a main-thread coroutine. It then requests the newest submission for that
 * form and userId, and passes the view the form, a saved state or an error. setClient opens the
 * loaded form through the router. detachView releases the request object and cancels every
 * coroutine started in scope.
 */
package com.draderen.careworkerapp.fragments.patient.sticky

import android.os.Bundle
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.form.local.FormRepository
import app.form.remote.SubmissionListRequest
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.core.data.serializers.SerializableBundleSerializer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import callback.ListCallback
import callback.ResultCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ACClientDisplayFormPresenter(
    private val view: IACClientDisplayFormContract.View,
    private val router: IACClientDisplayFormContract.Router,
    private val injector: IACClientDisplayFormContract.Injector
) : IACClientDisplayFormContract.Presenter {

    /**
     * Form information
     */
    private val formRepository: SubmissionListRequest = injector.getFormTemplate()
    private val formService: FormRepository = injector.getFormSettings()
    private val userId: Int = injector.getPageMode()
    private val organisationId: Int = injector.getClientId()
    /**
     * canEdit gates loading. When it is false, loadForm shows the empty state and loadSubmission
     * returns before any request.
     */
    private val canEdit: Boolean = injector.getFormHistoryPermission().view()
    private val workSession = injector.getWorkSession()
    private val encounterId = injector.getFormId()
    private val formName = injector.getFormTitle()
    /**
     * setClient shows this value as the message when clock-in is required, and forces it non-null
     * there.
     */
    private val clockInRequiredMessage = injector.getClientName()

    /**
     * View information
     */
    private var form: ACForm2? = null
    private var submission: ACForm2Submission? = null
    private var stickyFormIndex: Int? = null

    /**
     * Async
     */
    private var job = Job()
    /**
     * Runs on the main thread, so the view calls made after getForm need no thread switch.
     * Uncaught errors in launched coroutines reach view.showError, and cancelling job in
     * detachView ends them.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main + job + CoroutineExceptionHandler { _, throwable -> view.showError(throwable) }) }

    override fun loadForm() {
        // Only handles the no-permission case; the actual load starts from restoreState.
        if (!canEdit) {
            view.showEmptyState()
        }
    }

    override fun submitForm() {
        // Re-queries the latest submission for the current form. It does nothing until
        // restoreState has set form, because loadSubmission returns while form id is null.
        loadSubmission()
    }

    override fun detachView() {
        formRepository.release()
        job.cancel()
    }

    override fun setClient(client: ACClient) {
        // Does nothing before restoreState's coroutine has set form.
        form?.let { form ->
            if (form.requiresClockIn && workSession?.isClockedIn() != true) {
                view.showMessage(clockInRequiredMessage!!)
                return
            }
            router.openForm(
                userId,
                form.id!!,
                organisationId,
                encounterId,
                workSession?.uuid,
                form,
                client.preferredAndFullName
            )
        }
    }

    override fun saveState(outState: Bundle) {
        SerializableBundleSerializer.putSerializableWithKey(stickyFormIndex, outState, "ACClientDisplayFormPresenter.sticky_form_index_extra")
    }

    override fun restoreState(bundle: Bundle?) {
        // The bundle (the fragment's arguments) must hold a Number under the hub's form id key, or
        // the cast fails before any load starts.
        val formId = (SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(bundle, app.visit.VisitHubViewModel.EXTRA_FORM_ID) as Number).toInt()
        // getForm suspends until its callback fires. A null form throws here, which the scope's
        // handler turns into view.showError, so loadSubmission is skipped.
        scope.launch {
            form = getForm(formId) ?: throw ACActivityMissingDataException(formName)
            loadSubmission()
        }
    }

    override fun getSubmission(): ACForm2Submission? {
        return submission
    }

    private fun loadSubmission() {
        if (!canEdit) return

        // Maps each field identifier to its field for the request. On duplicate identifiers the
        // later field wins, so two fields with identifier "a" leave only the second in the map.
        val fieldTypeMap = HashMap<String, ACForm2Field>()
        if (form != null && form!!.fields != null) {
            form!!.fields!!.map { f -> fieldTypeMap[f.identifier] = f }
        }

        if (form != null && form!!.fields != null) {
            // Every field is marked disabled before the request, so whatever the view later shows
            // has no editable fields.
            for (f in form!!.fields!!) {
                f.isDisabled = true
            }
        }

        if (form?.id == null)
            return

        // Loading is cleared in both callbacks, on success and on error.
        view.setLoading(true)
        formRepository.getLatestByFormAndAccount(form!!.id, userId, fieldTypeMap, object : ListCallback<ACForm2Submission> {
            override fun onSuccess(result: PagedList<ACForm2Submission>) {
                view.setLoading(false)
                // Only the first item of the page is kept. An empty page leaves submission null
                // and shows the saved state.
                submission = result.first
                if (submission == null) {
                    view.showSaved()
                } else if (!canEdit) {
                    view.showEmptyState()
                } else {
                    view.showForm(form!!, submission!!)
                }
            }

            override fun error(throwable: Throwable?) {
                view.setLoading(false)
                view.showError(throwable)
            }
        })

    }

    /**
     * Turns the callback-based queryById into a suspend call. A result resumes with its value,
     * which may be null, and an error is rethrown where restoreState awaits it.
     */
    private suspend fun getForm(formId: Int) = suspendCancellableCoroutine<ACForm2?> { cancellableContinuation ->
        formService.queryById(formId, object: ResultCallback<ACForm2> {
            override fun onResult(result: ValueHolder<ACForm2>) {
                cancellableContinuation.resume(result.value)
            }

            override fun error(error: Throwable) {
                cancellableContinuation.resumeWithException(error)
            }
        })
    }

    companion object
}
