/*
 * Builds and submits the completion form for one care plan item. completeItem stores the item,
 * tells the view which label to show, builds the form and submission from the item, and attaches
 * them through a new form manager. finishSubmission then serializes the submitted answers with the
 * stored item, saves them, turns off the loading indicator and reports success or error to the
 * view. completeItem must run before submission.
 */
package com.draderen.careworkerapp.controllers.patient.careplan2

import callback.CompletionCallback
import app.careplan.filter.CarePlanFormBuilder
import com.draderen.careworkerapp.controllers.form.ACForm2FieldValidator
import com.draderen.careworkerapp.controllers.form.ACForm2Manager
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Presenter
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import app.net.json.Form2SubmissionMapper

class ACCarePlan2CompleteItemPresenter(
        private var itemView: IACCarePlan2CompleteItemContract.View?,
        val injector: IACCarePlan2CompleteItemContract.Injector) :
        ACGenericForm2Presenter(itemView, null, null),
        IACCarePlan2CompleteItemContract.Presenter {

    private val formHelperLazy by lazy {
        injector.getItemService()
    }
    private val formHelper: CarePlanFormBuilder
        get() = formHelperLazy
    private val formSerializerLazy by lazy {
        injector.getCarePlanService()
    }
    private val formSerializer: Form2SubmissionMapper
        get() = formSerializerLazy
    private val dataSourceLazy by lazy {
        injector.getFormService()
    }

    /**
     * itemView is also held by the base presenter; this typed reference gives access to the calls
     * that only the care plan view has.
     */
    val view2: IACCarePlan2CompleteItemContract.View?
        get() = itemView

    private var item: IACCarePlan2Item? = null

    override fun detachView() {
        super.detachView()
        // Both references are cleared, so save callbacks that arrive after detach do nothing.
        itemView = null
    }

    override fun completeItem(item: IACCarePlan2Item) {
        this@ACCarePlan2CompleteItemPresenter.item = item

        // Only the exact string diagnosis gets the resolve label; every other type, including an
        // unknown one, gets complete.
        if (item.itemType == "diagnosis") {
            view2?.showItemCompleted()
        } else {
            view2?.showCompleteForm()
        }

        // load data
        val (form, submission) = formHelper.buildFormAndSubmission(item)
        attachFormManager(ACForm2Manager(form, submission, ACForm2FieldValidator()))
    }

    override fun finishSubmission(submission: ACForm2Submission) {
        // If completeItem never ran, the view is shown an error and nothing is saved.
        val item = this@ACCarePlan2CompleteItemPresenter.item ?: run {
            view?.showError(NullPointerException("Item not found, abort."))
            return
        }

        val completion = formHelper.serializeCompletion(item,
                submission,
                formSerializer)

        val dataSource = injector.getFormService()

        view?.showLoading(true)

        dataSource.saveCompletion(completion,
                object : CompletionCallback {
                    override fun onComplete() {
                        view?.showLoading(false)
                        view2?.showItem(item)
                    }

                    override fun error(e: Throwable) {
                        view?.showLoading(false)
                        view2?.showItemError(item, e)
                    }
                })
    }
}
