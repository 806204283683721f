/*
 * Declares the form state holder that the form screens share: the form definition, the submission
 * being edited, field state by identifier, and feature flags. Callers read sections and their
 * field wrappers by index, set values field by field or in bulk, and validate one section or the
 * whole form. The first invalid field is reported as an Int and String pair. The manager is
 * Serializable, so it can be stored wherever Java serialization is accepted.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Section
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper
import java.io.Serializable

interface IACForm2Manager : Serializable, IACForm2FieldValueChangeListener {

    val form: ACForm2

    /**
     * Unlike form, submission is a var, so an implementation can replace the edited submission
     * while keeping the same form.
     */
    var submission: ACForm2Submission

    /**
     * A submission shown read-only (a history entry) instead of the one being edited; null while
     * editing.
     */
    var pendingSubmission: ACForm2Submission?

    /**
     * Field state by field identifier.
     */
    val fieldStates: HashMap<String, ACForm2FieldItemWrapper>

    val isFlowSheetsEnabled: Boolean

    val isMedication2FieldEnabled: Boolean

    val isFormCalculationEnabled: Boolean

    val textAreaFieldScrollEnabled: Boolean

    val isValidationEnabled: Boolean

    /**
     * Default arguments declared in a Kotlin interface serve only Kotlin callers; Java callers
     * pass skipHiddenFields themselves, whose default is false.
     */
    fun prepareSubmission(submission: ACForm2Submission, skipHiddenFields: Boolean = false)

    fun getSection(index: Int): ACForm2Section

    /**
     * sectionIdentifier defaults to null when a Kotlin caller leaves it out.
     */
    fun setValidationState(enabled: Boolean, sectionIdentifier: String? = null)

    fun removeSection(sectionIdentifier: String)

    fun isFieldVisible(field: ACForm2Field): Boolean

    /**
     * Both value and errorMode are nullable, so a field can be set with no value and with no error
     * mode.
     */
    fun setFieldValue(field: ACForm2Field, value: IACForm2SubmissionFieldValue?, errorMode: ACForm2FieldErrorType?)

    fun setFieldValues(fields: List<ACForm2SubmissionField>)

    fun clearAllSections()

    fun clearSectionAt(index: Int)

    fun getSectionItems(index: Int): List<ACForm2FieldItemWrapper>

    fun getSectionErrors(sectionIdentifier: String): List<String>?

    fun refreshSectionFields(index: Int)

    fun replaceSectionFields(sectionIdentifier: String, sectionFields: ArrayList<ACForm2Field>)

    fun saveDraft()

    fun validateCurrentSection()

    /**
     * The callback gets the same Pair that findFirstInvalidField returns.
     */
    fun validateFormAsync(callback: IACForm2FieldValidationCallback?)

    /**
     * The result is nullable, so callers must handle the case where no Pair comes back.
     */
    fun findFirstInvalidField(section: ACForm2Section): Pair<Int, String>?

    fun findGroupParentField(fieldIdentifier: String): ACForm2Field?
}
