/*
 * Handles a form field that links to a subform. It finds the subform's definition in the parent
 * form held by form2Manager and asks the router to open a blank subform, an existing entry, or a
 * new entry pre-filled from the last one. It also works out what the field shows: details of the
 * last submitted entry and the overall entries state. Most methods read form2Manager.submission,
 * the parent submission currently being edited, for its ids.
 */
package com.draderen.careworkerapp.controllers.form

import app.text.util.KeyStringMatcher
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Subform
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.ACSubformEntriesState
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.LastSubmittedEntryInfo
import com.draderen.careworkerapp.data_legacy.model.form2.buildSubformPrePopulate
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingSubForm
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionSubformFieldValue

class ACForm2SubFormFieldPresenter(
    view: IACForm2FieldContract.View<String, ACForm2SubmissionSubformFieldValue>?,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: KeyStringMatcher,
    listener: IACForm2FieldValueChangeListener?,
    validator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String, ACForm2SubmissionSubformFieldValue>(
    view,
    field,
    form2Manager,
    keyStringMatcher,
    listener,
    validator = validator,
    router = router
) {

    /**
     * The field setting must be an ACSettingSubForm, because the hard cast throws otherwise. If no
     * subform in the parent form has the matching id, an empty ACForm2Subform is converted, so
     * callers always get a form back.
     */
    private fun loadSubform(): ACForm2 {
        val subformId = (field.fieldSetting as ACSettingSubForm).subFormId
        val subform = form2Manager.form.subForms.firstOrNull { it.id == subformId }

        return (subform ?: ACForm2Subform()).toForm()
    }

    /**
     * Gives null unless the subform uses whole-form or per-field pre-population and the value has
     * a last entry. Otherwise it builds a submission linked to the parent's client id, uuid, draft
     * id and this field's id. The whole-form flag is passed separately from the per-field flag.
     */
    private fun buildPrePopulateSubmission(
        form: ACForm2,
        value: ACForm2SubmissionSubformFieldValue
    ): ACForm2Submission? {
        if (form.prePopulate || form.hasPrepopulateIndividualFields) {
            val submission = form2Manager.submission
            val lastEntry = value.lastEntry()

            return if (lastEntry != null) ACForm2Submission.buildSubformPrePopulate(
                form,
                submission.clientId,
                submission.uuid,
                submission.draftSubmissionId,
                field.id,
                lastEntry,
                form.prePopulate
            ) else {
                null
            }
        }

        return null
    }

    /**
     * With no router nothing opens. The pre-filled submission may be null, in which case the
     * router gets no starting data.
     */
    fun openSubformEntry(value: ACForm2SubmissionSubformFieldValue) {
        val form = loadSubform()
        val router = router
        if (router != null) {
            router.openSubmission(field, form, buildPrePopulateSubmission(form, value))
        }
    }

    /**
     * Uses a safe cast, unlike loadSubform, so a field with some other setting gives an empty name
     * instead of throwing.
     */
    fun getSubFormName(): String =
        (field.fieldSetting as? ACSettingSubForm)?.subFormName ?: ""

    /**
     * Entries are judged against the parent's draft submission id. The result is null when no
     * submitted entry is found.
     */
    fun getLastSubmittedEntryInfo(subformFieldValue: ACForm2SubmissionSubformFieldValue): LastSubmittedEntryInfo? =
        subformFieldValue.lastSubmittedEntry(form2Manager.submission.draftSubmissionId)?.let { LastSubmittedEntryInfo.createWith(it) }

    fun openSubmission(subform: ACForm2Submission) {
        router?.openSubmission(field, loadSubform(), subform)
    }

    fun openSubform() {
        router?.openForm(field, loadSubform())
    }

    /**
     * Drafts win over everything else. A value with any draft reports MissingRequiredFields even
     * if it also has completed entries. Without drafts, completed entries give Completed with
     * their count, and otherwise the state is None.
     */
    fun getEntriesState(subformFieldValue: ACForm2SubmissionSubformFieldValue): ACSubformEntriesState {
        return when {
            subformFieldValue.hasDrafts() -> ACSubformEntriesState.MissingRequiredFields
            subformFieldValue.completedEntries(form2Manager.submission.draftSubmissionId) -> ACSubformEntriesState.Completed(
                subformFieldValue.completedEntriesCount(form2Manager.submission.draftSubmissionId)
            )
            else -> ACSubformEntriesState.None
        }
    }
}
