/*
 * Holds the live editing state of one form submission in three maps keyed by field identifier:
 * display wrappers in fieldStates, current values in fieldValues and serialized visibility rules
 * in fieldLogic. The constructor seeds these maps from the form definition and the existing
 * submission. Every value change goes through setFieldValue, which updates fieldValues, writes
 * into the submission (or into the parent group's array value) and replaces the wrapper.
 * Visibility comes from evaluating each field's rule JSON against the comparison values of
 * fieldValues, and a field that becomes hidden has its value cleared. For that reason
 * getSectionItems and allFieldStates re-run the rules until they settle before building their
 * lists. Validation does nothing until setValidationState enables it, and prepareSubmission marks
 * hidden fields and strips unwanted entries before a submission is sent.
 */
package com.draderen.careworkerapp.controllers.form

import android.os.Handler

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Section
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionFieldValueFactory
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

import app.talnotia.TalnoTiaEvaluator

import io.sentry.android.core.SentryLogcatAdapter

import logging2.LoggerProvider

import org.json.JSONObject

import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * When fieldValidator is null, validation yields a null error type for every field and isValid
 * receives no validator.
 */
open class ACForm2Manager(
    override val form: ACForm2,
    override var submission: ACForm2Submission,
    private var fieldValidator: IACForm2FieldValidator?,
    private val scoreEvaluator: IACFieldScoreEvaluator = FieldScoreEvaluator(),
) : IACForm2Manager {

    /**
     * Stays false until setValidationEnabled or setValidationState is called, so
     * validateCurrentSection returns immediately on a new manager.
     */
    private var validationEnabled = false
    /**
     * A null section identifier makes validateCurrentSection validate every visible field instead
     * of a single section.
     */
    private var currentSectionIdentifier: String? = null
    override var pendingSubmission: ACForm2Submission? = null

    /**
     * Only fields whose logic serializes to a non-empty JSON object get an entry here, and these
     * keys are the only fields hasUnresolvedLogic re-evaluates.
     */
    var fieldLogic = hashMapOf<String, String>()
        private set
    private val sectionFieldErrors = ConcurrentHashMap<String, ArrayList<String>>()
    override val fieldStates = hashMapOf<String, ACForm2FieldItemWrapper>()
    /**
     * Values used for rule evaluation; a missing key means the field has no value.
     */
    private var fieldValues = hashMapOf<String, IACForm2SubmissionFieldValue?>()

    /**
     * Each flag is read on first access and then cached for the lifetime of this manager.
     */
    private val flowSheetsEnabledLazy = lazy { isEnabled(FeatureFlag2.FLOWSHEETS) }
    private val medication2FieldEnabledLazy = lazy { isEnabled(FeatureFlag2.MED2_FORM_FIELD) }
    private val formCalculationEnabledLazy = lazy { isEnabled(FeatureFlag2.FORM_CALCULATION) }
    private val textAreaFieldScrollEnabledLazy = lazy { isEnabled(FeatureFlag2.TEXT_AREA_FIELD_SCROLL) }

    override val isFlowSheetsEnabled: Boolean by flowSheetsEnabledLazy
    override val isMedication2FieldEnabled: Boolean by medication2FieldEnabledLazy
    override val isFormCalculationEnabled: Boolean by formCalculationEnabledLazy
    override val textAreaFieldScrollEnabled: Boolean by textAreaFieldScrollEnabledLazy

    /**
     * Initialization
     */
    init {
        // Every form field gets an empty wrapper first, because initFieldData only fills
        // identifiers that already have a wrapper.
        form.fieldMap.forEach {
            fieldStates[it.value.identifier] = ACForm2FieldItemWrapper(it.value, null, null)
        }

        submission.fields?.forEach {
            fieldValues[it.fieldIdentifier] = it.fieldValueAsInterface
        }

        // Group values are added after the plain submission values, so a group value wins when
        // both use the same identifier.
        fieldValues.putAll(submission.groupFieldValues)

        // Guarantees a non-null list for initFieldData and for later mutations of
        // submission.fields.
        if (submission.fields == null) {
            submission.fields = ArrayList()
        }

        initFieldData(submission.fields!!)

        fieldStates.values.forEach { state ->
            val field = state.field
            // Entity fields are resolved before their logic is read, so the logic check sees the
            // updated field.
            resolveEntityField(field)

            // An empty rule such as {} is not stored, so the field has no rule and
            // evaluateFieldVisibility always reports it visible.
            val isFieldHasLogic = field.logic != null && JSONObject(ACJsonSerializer().toJson(field.logic)).length() > 0

            if (isFieldHasLogic) {
                fieldLogic[field.identifier] = ACJsonSerializer().toJson(field.logic)
            }
        }
    }

    /**
     * Hidden field ids are computed from submission.values before values are wrapped and entries
     * removed; passing skipHiddenFields as true leaves hiddenFieldIds and disabled task fields
     * untouched.
     */
    override fun prepareSubmission(submission: ACForm2Submission, skipHiddenFields: Boolean) {
        submission.createdDate = Date()
        submission.status = null
        submission.draftRequiresUpdate = false
        if (!skipHiddenFields) {
            updateHiddenFields(submission)
            removeDisabledTaskFields(submission)
        }
        wrapSubmissionValues(submission)
        removeOrphanedFields(submission)
        removeSubformFields(submission)
    }

    override fun getSection(index: Int): ACForm2Section {
        return form.sections[index]
    }

    override fun setValidationState(enabled: Boolean, sectionIdentifier: String?) {
        setValidationEnabled(enabled)
        currentSectionIdentifier = sectionIdentifier
    }

    /**
     * Requires form.fields to be a mutable list at runtime; the section header and all its fields
     * lose their wrappers and rules, and invalidateSections rebuilds the section lists.
     */
    override fun removeSection(sectionIdentifier: String) {
        val sectionField = fieldStates[sectionIdentifier]?.field
        val sectionFields = form.getSectionFields(sectionIdentifier)
        fieldStates.remove(sectionIdentifier)
        fieldLogic.remove(sectionIdentifier)
        (form.fields as MutableList<ACForm2Field>).remove(sectionField)
        sectionFields.forEach {
            fieldStates.remove(it.identifier)
            fieldLogic.remove(it.identifier)
        }
        (form.fields as MutableList<ACForm2Field>).removeAll(sectionFields)
        form.invalidateSections()
    }

    /**
     * Field Visibility
     */
    override fun isFieldVisible(field: ACForm2Field): Boolean = evaluateFieldVisibility(field.identifier, fieldValues)

    /**
     * Updates
     */
    override fun setFieldValue(field: ACForm2Field, value: IACForm2SubmissionFieldValue?, type: ACForm2FieldErrorType?) {
        // Writes to hidden fields are ignored, while a field with no wrapper at all is not treated
        // as hidden.
        if (fieldStates[field.identifier]?.visible == false) { return }
        if (value == null) {
            fieldValues.remove(field.identifier)
        } else {
            fieldValues[field.identifier] = value
        }
        updateFieldValue(field, value)
        // The wrapper is replaced rather than mutated; with neither a value nor an error, a bare
        // wrapper is stored.
        if (value == null && type == null) {
            fieldStates[field.identifier] = ACForm2FieldItemWrapper(field, null, null)
        } else {
            fieldStates[field.identifier] = ACForm2FieldItemWrapper(field, value, type)
        }
    }

    override fun onFieldValueChanged(field: ACForm2Field, value: IACForm2SubmissionFieldValue?, errorType: ACForm2FieldErrorType?) =
        setFieldValue(field, value, errorType)

    /**
     * Entries whose identifier has no wrapper are skipped, and every applied value has its error
     * type cleared.
     */
    override fun setFieldValues(fields: List<ACForm2SubmissionField>) {
        fields.forEach {
            fieldStates[it.fieldIdentifier]?.let { state ->
                setFieldValue(state.field, it.fieldValueAsInterface, null)
            }
        }
    }

    /**
     * The hidden list is rebuilt from scratch each time; a rule that throws counts as false in
     * evaluateRule, so its field is listed as hidden.
     */
    private fun updateHiddenFields(submission: ACForm2Submission) {
        submission.hiddenFieldIds.clear()
        form.fields.forEach {
            if (it.logic != null) {
                val jsonObject = JSONObject(ACJsonSerializer().toJson(it.logic))
                if (jsonObject.length() > 0) {
                    if (!evaluateRule(submission.values, jsonObject)) {
                        submission.hiddenFieldIds.add(ACForm2Submission.HiddenFieldId(it.id))
                    }
                }
            }
        }
    }

    /**
     * Clear Sections
     */
    override fun clearAllSections() = form.sections.forEach(::clearSection)

    override fun clearSectionAt(index: Int) = clearSection(form.sections[index])

    /**
     * Field States
     */
    override fun getSectionItems(index: Int): List<ACForm2FieldItemWrapper> {
        // A wrapper for the section header comes first, flagged as a header through the fourth
        // argument.
        val section = form.sections[index]

        val items = mutableListOf<ACForm2FieldItemWrapper>()

        items.add(ACForm2FieldItemWrapper(section.fieldSection, null, null, true))

        // Rules are settled before any visible flag is copied into the returned items.
        resolveLogicUntilStable(null)
        section.fields.forEach { formField ->
            val state = fieldStates[formField.identifier]
            items.add(
                ACForm2FieldItemWrapper(
                    formField,
                    state?.value,
                    state?.errorType,
                    state?.visible ?: true,
                ),
            )
        }

        // Scoring runs after the items are copied, so score results reach fieldStates and the
        // submission but only appear in the next list that is built.
        if (isFormCalculationEnabled) {
            scoreEvaluator.evaluate(fieldStates.values.toList()) {
                setFieldValue(it.field, it.fieldValue, it.error)
            }
        }

        return items
    }

    override fun getSectionErrors(sectionIdentifier: String): List<String>? {
        // Returns null when the section has no error entry, and otherwise a copy so callers cannot
        // change the stored list.
        val originalList = sectionFieldErrors[sectionIdentifier] ?: return null
        return ArrayList<String>().apply { addAll(originalList) }
    }

    /**
     * Validation
     */
    fun setValidationEnabled(enabled: Boolean) {
        validationEnabled = enabled
    }

    override val isValidationEnabled: Boolean
        get() = validationEnabled

    override fun refreshSectionFields(index: Int) {
        val section = form.sections[index]
        // Re-applies each non-task field's current value with a null error, which clears its error
        // type and rewrites it into the submission.
        section.fields.filterNot { it.isTaskField }.forEach { field ->
            fieldStates[field.identifier]?.let {
                setFieldValue(it.field, it.value, null)
            }
        }
    }

    override fun replaceSectionFields(sectionIdentifier: String, sectionFields: ArrayList<ACForm2Field>) {
        // The old section is removed before the new fields are appended to the end of form.fields.
        removeSection(sectionIdentifier)
        addFields(sectionFields)
        form.invalidateSections()
    }

    /**
     * Requires a mutable form.fields; each added field gets a fresh empty wrapper and, when it has
     * a non-empty rule, an entry in fieldLogic.
     */
    fun addFields(fields: ArrayList<ACForm2Field>) {
        (form.fields as MutableList<ACForm2Field>).addAll(fields)
        for (field in fields) {
            fieldStates[field.identifier] = ACForm2FieldItemWrapper(field, null, null)
            val isFieldHasLogic = field.logic != null && JSONObject(ACJsonSerializer().toJson(field.logic)).length() > 0
            if (isFieldHasLogic) {
                fieldLogic[field.identifier] = ACJsonSerializer().toJson(field.logic)
            }
        }
    }

    override fun saveDraft() {
        // On the first save as a draft, file fields and fields not marked shouldRestoreField are
        // dropped, including submission fields with no wrapper, because null is not equal to true.
        // filter builds a separate list, so removing from submission.fields while iterating is
        // allowed. Later calls keep everything.
        if (!submission.isDraft) {
            submission.fields?.filter {
                it.isFile || (fieldStates[it.fieldIdentifier]?.field?.shouldRestoreField != true)
            }?.forEach { field ->
                submission.fields!!.remove(field)
                fieldStates[field.fieldIdentifier]?.field?.let {
                    fieldStates[field.fieldIdentifier] = ACForm2FieldItemWrapper(it, null, null)
                }
            }
        }
        submission.isDraft = true
    }

    override fun validateCurrentSection() {
        if (!validationEnabled) { return }
        // forEach returns Unit, so the elvis branch runs only when no section identifier is set or
        // getSectionFields returns null.
        currentSectionIdentifier
            ?.let { form.getSectionFields(it) }
            ?.forEach { validateField(it.identifier) }
            ?: validateAllFields()
    }

    /**
     * Handler() binds to the calling thread's looper, so the caller must run on a looper thread;
     * sections are checked in order and the first failure ends the run.
     */
    override fun validateFormAsync(callback: IACForm2FieldValidationCallback?) {
        // Runs the validation on a later pass of the current thread's looper.
        Handler().post {
            form.sections.forEach { section ->
                findFirstInvalidField(section)?.let {
                    callback?.onValidationFailed(it)
                    return@post
                }
            }
            callback?.onAllFieldsValid()
        }
    }

    override fun findFirstInvalidField(section: ACForm2Section): Pair<Int, String>? {
        // Disabled, unsupported, hidden and wrapper-less fields are skipped, and only an explicit
        // false from isValid counts as invalid.
        section.fields.filter { !it.isDisabled && it.fieldType != ACFieldType.UNSUPPORTED }.forEach { field ->
            val state = fieldStates[field.identifier]
            if (state != null && state.visible) {
                if (field.isValid(state.value, fieldValidator) == false) {
                    // The result holds the section's position in form.sections, which is -1 if no
                    // section with that header identifier is found.
                    val index = form.sections.indexOfFirst { it.fieldSection.identifier == section.fieldSection.identifier }
                    return Pair(index, field.identifier)
                }
            }
        }
        return null
    }

    /**
     * Evaluate Field Logic
     **/
    private fun evaluateFieldVisibility(identifier: String, values: HashMap<String, IACForm2SubmissionFieldValue?>): Boolean {
        // A field inside a group is hidden whenever its group parent is hidden, whatever its own
        // rule says; the recursion walks up through nested group parents.
        val parentIdentifier = fieldStates[identifier]?.field?.parentIdentifier
        val parentField = parentIdentifier?.let { fieldStates[it] }?.field
        val isParentOfGroup = parentField?.isGroup ?: false

        if (isParentOfGroup && parentIdentifier != null) {
            if (!evaluateFieldVisibility(parentIdentifier, values)) {
                fieldStates[identifier]?.field?.let {
                    setFieldValue(it, null, null)
                }
                fieldStates[identifier]?.visible = false
                return false
            }
        }

        // A field with no rule is visible, and its visible flag is left unchanged.
        val rule = fieldLogic[identifier] ?: return true

        val visible = evaluateRule(values, JSONObject(rule))

        // Only fields outside a group have their value cleared by their own rule; a group child
        // that fails its rule is just marked hidden.
        if (visible == false && !isParentOfGroup) {
            fieldStates[identifier]?.field?.let {
                setFieldValue(it, null, null)
            }
        }
        fieldStates[identifier]?.visible = visible
        return visible
    }

    // Re-evaluates the field logic until no visible field becomes hidden.
    fun resolveLogicUntilStable(item: ACForm2Field?) {
        if (hasUnresolvedLogic(item)) { resolveLogicUntilStable(item) }
    }

    private fun hasUnresolvedLogic(item: ACForm2Field?): Boolean {
        fieldLogic.keys.forEach { logicKey ->
            if (logicKey != item?.identifier) {
                val isVisible = fieldStates[logicKey]?.visible ?: true
                // Evaluated for every key, since evaluation also updates visibility and values.
                val isLogicSatisfied = evaluateFieldVisibility(logicKey, fieldValues)
                // Only a visible field turning hidden restarts the evaluation, because only that
                // clears a value; a hidden field turning visible does not.
                if (isVisible && !isLogicSatisfied) {
                    return true
                }
            }
        }
        return false
    }

    override fun findGroupParentField(fieldIdentifier: String): ACForm2Field? = form.fields.filter { it.isGroupOnly }.firstOrNull { it.isParentOfGroupWithIdentifier(fieldIdentifier) }

    /**
     * Values are compared through comparisonValue, and a null value is passed as a null entry. Any
     * exception, such as a malformed rule, is logged and treated as false, which hides the field.
     */
    fun evaluateRule(values: HashMap<String, IACForm2SubmissionFieldValue?>, rule: JSONObject): Boolean {
        // Convert our values over to the format needed for evaluating the logic.
        val data = hashMapOf<String, Any?>()
        values.forEach {
            data[it.key] = it.value?.comparisonValue
        }

        return try {
            TalnoTiaEvaluator(data).evaluate(rule)
        } catch (e: Throwable) {
            SentryLogcatAdapter.d(ACForm2Manager::class.java.name, e.message ?: "")
            false
        }
    }

    /**
     * Submissions
     */
    fun updateFieldValue(formField: ACForm2Field, fieldValue: IACForm2SubmissionFieldValue?) {
        fieldStates[formField.identifier]?.apply {
            if (!visible) {
                return
            }
        }

        // Keeps the field's value for the submission.
        val thisFieldValue = ACForm2SubmissionField(formField, fieldValue)

        val parentField = formField.parentIdentifier?.let { fieldStates[it] }?.field

        // Group children are collected into the parent's array-of-arrays value and then stored
        // through setFieldValue on the parent, which runs this method again for the parent. If the
        // parent's value is not an ACForm2SubmissionArrayOfArraysFieldValue, the cast yields null
        // and the parent is set to null.
        if (parentField != null && parentField.isGroup) {
            // the group of fields will have only one field for the entire group and not an individual one
            // we have to check for the parent field:
            // if parent is group: we need to add this field to array of the parent field
            val arrayFieldValue = fieldStates[parentField.identifier]?.value as? ACForm2SubmissionArrayOfArraysFieldValue
            arrayFieldValue?.addValue(thisFieldValue)
            setFieldValue(parentField, arrayFieldValue, null)
        } else {
            submission.updateFieldValue(formField, thisFieldValue)
        }
    }

    /**
     * Private
     */
    private fun removeOrphanedFields(submission: ACForm2Submission) {
        val fields = submission.fields
        // Drops submission entries that have no wrapper, for example entries whose section was
        // removed through removeSection.
        fields?.removeAll { fieldStates[it.fieldIdentifier]?.field == null }
    }

    private fun removeSubformFields(submission: ACForm2Submission) {
        // Subform entries are removed from the list, which leaves the other entries in place.
        val submissions = submission.fields ?: return
        form.fields.filter { it.isSubform }.forEach {
            submissions.remove(submission.getFieldByIdentifier(it.identifier))
        }
    }

    private fun removeDisabledTaskFields(submission: ACForm2Submission) {
        val fields = submission.fields ?: return
        // Only task fields that are also disabled are stripped.
        form.fields.filter { it.isTaskField && it.isDisabled }.forEach {
            fields.remove(submission.getFieldByIdentifier(it.identifier))
        }
    }

    private fun wrapSubmissionValues(submission: ACForm2Submission) {
        // Submission entries with no matching form field are skipped; a missing wrapped key falls
        // back to an empty string.
        submission.fields?.forEach { field ->
            val formField = form.fields.firstOrNull { it.identifier == field.fieldIdentifier } ?: return@forEach
            formField.shouldWrapSubmissionValue.takeIf { it == true }?.let {
                val key = formField.wrappedSubmissionValueKey ?: ""
                field.shouldWrapValue = true
                ACForm2SubmissionFieldValueFactory.addAdvancedValueWrapper(key, formField.fieldType, field)
            }
        }
    }

    private fun clearSection(section: ACForm2Section) {
        // Task fields keep their values when a section is cleared.
        section.fields.filterNot { it.isTaskField }.forEach { field ->
            fieldStates[field.identifier]?.let {
                setFieldValue(it.field, null, null)
            }
        }
    }

    private fun validateField(identifier: String) {
        fieldStates[identifier]?.let { item ->
            if (item.visible) {
                // Goes through setFieldValue, so the submission is rewritten along with the error
                // type.
                val type = fieldValidator?.validate(item.field, item.value)
                setFieldValue(item.field, item.value, type)
            }
        }
    }

    /**
     * Unlike validateField, this writes the wrapper directly, so only the error type changes and
     * fieldValues and the submission stay as they were.
     */
    private fun validateAllFields() = fieldStates.values.filter { it.visible }.forEach { item ->
        val type = fieldValidator?.validate(item.field, item.value)
        fieldStates[item.field.identifier] = ACForm2FieldItemWrapper(item.field, item.value, type)
    }

    private fun createFieldState(field: ACForm2Field): ACForm2FieldItemWrapper {
        // Keeps the current visibility but drops the value and error; a field with no wrapper
        // counts as visible.
        val isFieldVisible = fieldStates[field.identifier]?.visible ?: true
        return ACForm2FieldItemWrapper(field, null, null, isFieldVisible)
    }

    private fun resolveEntityField(field: ACForm2Field?) {
        field ?: return
        // A simple entity definition is collapsed into its first field, and first() throws if the
        // definition has no fields.
        field.entityDefinition?.takeIf { it.isSimpleField }?.let {
            val definitionField = it.fields.first()
            field.fieldType = definitionField.fieldType
            field.settings = definitionField.settings
            field.entityDefinition = definitionField.entityDefinition
            field.shouldWrapSubmissionValue = it.shouldWrapSubmissionValue
            field.wrappedSubmissionValueKey = definitionField.fieldKey
        }
    }

    /**
     * Lists each section's header followed by its fields, in form order, after the rules have
     * settled.
     */
    val allFieldStates: List<ACForm2FieldItemWrapper>
        get() {
            resolveLogicUntilStable(null)

            val states = mutableListOf<ACForm2FieldItemWrapper>()

            form.sections.forEach { section ->
                val fieldStates = listOf(createFieldState(section.fieldSection)) + section.fields.map { createFieldState(it) }
                states.addAll(fieldStates)
            }

            return states
        }

    private fun initFieldData(fieldList: List<ACForm2SubmissionField>) {
        fieldList.forEach { submissionField ->
            val field = fieldStates[submissionField.fieldIdentifier]?.field

            field?.let {
                // Submission fields unknown to the form are only logged and are never given a
                // wrapper.
                fieldStates[submissionField.fieldIdentifier] = ACForm2FieldItemWrapper(it, submissionField.fieldValueAsInterface, null)
            } ?: LoggerProvider.getLogger().debug(
                "ACForm2Manager Form fields getting null",
                "ACForm2Manager::initFieldData -> Fields null when initializing field data",
            )
        }
    }
}
