/*
 * Drives the add and edit screen for one patient's care plan diagnoses, goals and interventions.
 * saveCarePlanItem records the item type and the edited item's id, builds the matching form, and
 * prefills a submission when an item is given. loadForm then attaches a CarePlanItemFormManager
 * with this presenter as its value-change listener. When a submission finishes, finishSubmission
 * routes it by the stored type to a save method, which converts it, requires being online, shows
 * loading and calls the service. The callback then shows either an error or the saved state.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2

import callback.ResultCallback
import careplan2.CarePlan2Service
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2FieldValidator
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Presenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldValueChangeListener
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Diagnosis
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Goal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.CreateCarePlan2Diagnosis
import com.draderen.careworkerapp.data_legacy.model.careplan2.CreateCarePlan2Goal
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.exceptions.ACOfflineNotSupportedException
import device.OfflineAccess
import app.form2.FormBuilder
import app.form2.SubmissionBuilder
import app.data.model.ValueHolder
import app.net.json.Form2SubmissionMapper
import app.text.util.AndroidStringResolver

internal class CarePlanItemFormPresenter(
    private val patientId: Int,
    private val serializer: Form2SubmissionMapper,
    private val submissionBuilder: SubmissionBuilder,
    private val formView: ICarePlanItemContract.View,
    private val adapter: CarePlan2Service,
    private val connectionHelper: OfflineAccess
) : ACGenericForm2Presenter(formView, null, null), ICarePlanItemContract.Presenter,
    IACForm2FieldValueChangeListener {

    /**
     * Set only through setTitle and read by finishSubmission to choose the save method. A type
     * other than the three known strings saves nothing.
     */
    private var itemType: String? = null
    /**
     * Null while creating; otherwise it is passed to the service calls and selects the updated
     * success title.
     */
    private var itemId: Int? = null

    fun getItemType() = itemType

    fun getItemId() = itemId

    /**
     * Runs from the service success callbacks. It hides loading, picks the created or updated
     * title from itemId, then tells the view the item was saved.
     */
    private fun showSuccessAndClose() {
        formView.showLoading(false)

        if (getItemId() == null) {
            formView.showTitle(R.string.care_plan_item_success)
        } else {
            formView.showTitle(R.string.care_plan_item_successfully_updated)
        }

        formView.showItemSaved()
    }

    override fun loadForm(form: ACForm2, formSubmission: ACForm2Submission?) {
        // An already attached manager is reused, and the given form and submission are ignored.
        // Its listener is set again because that field is transient.
        formManager?.let { manager ->
            if (manager is CarePlanItemFormManager) {
                manager.setFieldValueChangeListener(this)
            }

            attachFormManager(manager)
        } ?: run {
            // Without a submission, a blank one is built from the form. form.id!! throws if the
            // form has no id, and the field list is copied into a new ArrayList.
            val submission = formSubmission ?: ACForm2Submission(
                form.id!!,
                form.name,
                0,
                null,
                null,
                form.schemaId,
                form.fields.toCollection(ArrayList())
            )

            val manager = CarePlanItemFormManager(form, submission, ACForm2FieldValidator())
            manager.setFieldValueChangeListener(this)
            attachFormManager(manager)
        }
    }

    /**
     * Stores the item type string, not a title; finishSubmission switches on it.
     */
    override fun setTitle(type: String?) {
        itemType = type
    }

    override fun finishSubmission(submission: ACForm2Submission) {
        when (getItemType()) {
            "diagnosis" -> saveDiagnosis(
                submission = submission,
                diagnosisId = getItemId()
            )

            "goal" -> saveGoal(
                submission = submission,
                goalId = getItemId()
            )

            "intervention" -> saveIntervention(
                submission = submission,
                interventionId = getItemId()
            )
        }
    }

    /**
     * The manager in this package calls this after rewriting the service field for a department
     * change. The view then shows save progress, and the error type is ignored.
     */
    override fun onFieldValueChanged(
        field: ACForm2Field,
        value: IACForm2SubmissionFieldValue?,
        actionType: ACForm2FieldErrorType?
    ) {
        formView.showSaveProgress()
    }

    override fun setSelectedOption(carePlanItemId: Int?) {
        this.itemId = carePlanItemId
    }

    override fun saveCarePlanItem(
        type: String,
        keyMatcher: AndroidStringResolver,
        formBuilder: FormBuilder,
        index: Int,
        title: String,
        primaryLabel: String,
        userConfig: ACUserConfig,
        diagnosesCustomOnly: Boolean,
        mergePatientDiagnoses: Boolean,
        selectedItem: IACCarePlan2Item?,
        relatedItems: List<AutocompleteItem>,
        specialParam: String?
    ) {
        var form: ACForm2? = null
        var submission: ACForm2Submission? = null

        // Type and id are stored before any form is built, so they stay set even when no form
        // results.
        setTitle(type)

        val itemId = selectedItem?.id
        setSelectedOption(itemId)

        when (type) {
            "diagnosis" -> {
                // Diagnosis forms receive the user's departments as their autocomplete options.
                val autocompleteOptions = userConfig.departments
                form = formBuilder.buildCarePlanDiagnosisForm(
                    title,
                    autocompleteOptions,
                    primaryLabel,
                    index
                )

                selectedItem?.let { item ->
                    form?.let { f ->
                        submission = submissionBuilder.fromCarePlanItem(
                            form = f,
                            item = item,
                            schemaId = index
                        )
                    }
                }
            }

            "goal" -> {
                // Without specialParam no goal form is built, so nothing is loaded.
                form = specialParam?.let { param ->
                    formBuilder.buildCarePlanGoalsForm(
                        title,
                        userConfig,
                        primaryLabel,
                        relatedItems,
                        index,
                        param
                    )
                }

                selectedItem?.let { item ->
                    form?.let { f ->
                        submission = submissionBuilder.fromCarePlanItem(
                            form = f,
                            item = item,
                            schemaId = index
                        )
                    }
                }
            }

            "intervention" -> {
                form = specialParam?.let { param ->
                    formBuilder.buildCarePlanInterventionsForm(
                        keyMatcher,
                        title,
                        userConfig,
                        diagnosesCustomOnly,
                        index,
                        mergePatientDiagnoses,
                        relatedItems,
                        param
                    )
                }

                selectedItem?.let { item ->
                    form?.let { f ->
                        submission = submissionBuilder.fromIntervention(
                            form = f,
                            intervention = item as ACCarePlan2Intervention
                        )
                    }
                }
            }
        }

        // Nothing is loaded when no form was built, either for an unknown type or for a missing
        // specialParam.
        form?.let { f ->
            loadForm(
                form = f,
                formSubmission = submission
            )
        }
    }

    /**
     * Interventions are converted by the submission builder, while goals and diagnoses go through
     * the serializer. A null conversion result saves nothing and shows nothing.
     */
    fun saveIntervention(submission: ACForm2Submission, interventionId: Int?) {
        val createData = submissionBuilder.toIntervention(submission)

        createData?.let {
            try {
                // Called before loading is shown, so if it throws, the loading indicator was never
                // turned on.
                connectionHelper.requireOnline()
                formView.showLoading(true)
                // Success and failure arrive through the callback; the catch below only sees
                // exceptions thrown synchronously during this call.
                adapter.createIntervention(
                    patientId,
                    it,
                    interventionId,
                    object : ResultCallback<ACCarePlan2Intervention> {
                        override fun error(exception: Throwable) {
                            formView.showError(exception)
                        }

                        override fun onResult(holder: ValueHolder<ACCarePlan2Intervention>) {
                            showSuccessAndClose()
                        }
                    }
                )
            } catch (e: Exception) {
                // Every exception type is caught here, unlike saveGoal and saveDiagnosis, which
                // catch only ACOfflineNotSupportedException.
                view?.showError(e)
            }
        }
    }

    fun saveGoal(submission: ACForm2Submission, goalId: Int?) {
        // A null conversion result skips the save without any feedback.
        val createData = serializer.submissionToObject(submission, CreateCarePlan2Goal::class.java)

        createData?.let {
            try {
                connectionHelper.requireOnline()
                formView.showLoading(true)
                adapter.createGoal(patientId, it, goalId, object : ResultCallback<ACCarePlan2Goal> {
                    override fun error(exception: Throwable) {
                        formView.showError(exception)
                    }

                    override fun onResult(holder: ValueHolder<ACCarePlan2Goal>) {
                        showSuccessAndClose()
                    }
                })
            } catch (e: ACOfflineNotSupportedException) {
                // Only the offline exception is caught; any other exception from requireOnline or
                // createGoal propagates to the caller.
                view?.showError(e)
            }
        }
    }

    fun saveDiagnosis(submission: ACForm2Submission, diagnosisId: Int?) {
        // Same flow as saveGoal, using the diagnosis request type and the createDiagnosis service
        // call.
        val createData = serializer.submissionToObject(submission, CreateCarePlan2Diagnosis::class.java)

        createData?.let {
            try {
                connectionHelper.requireOnline()
                formView.showLoading(true)
                adapter.createDiagnosis(
                    patientId,
                    it,
                    diagnosisId,
                    object : ResultCallback<ACCarePlan2Diagnosis> {

                        override fun error(exception: Throwable) {
                            formView.showError(exception)
                        }

                        override fun onResult(holder: ValueHolder<ACCarePlan2Diagnosis>) {
                            showSuccessAndClose()
                        }
                    })
            } catch (e: ACOfflineNotSupportedException) {
                view?.showError(e)
            }
        }
    }
}
