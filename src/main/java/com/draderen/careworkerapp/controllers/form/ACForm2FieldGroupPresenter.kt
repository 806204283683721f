/*
 * Presents a group field whose value is one array of sub-field submissions, held in subFieldValues
 * keyed by sub-field identifier. The map is seeded in init and loadValue, edited by
 * updateSubFieldValue, and turned into the group value by collectValue. A VALIDATION result in
 * clearValue sets hasValidationError, which makes required sub-fields show as required even in an
 * optional group. Sub-field values and visibility are pushed to the group view and written into
 * form2Manager.fieldStates.
 */
package com.draderen.careworkerapp.controllers.form

import app.text.util.KeyStringMatcher
import app.text.util.appendRequiredMarkIf
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingFactory
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingList
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2AdvancedGroupView
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper

class ACForm2FieldGroupPresenter(
    view: IACForm2FieldContract.View<String, ACForm2SubmissionArrayOfArraysFieldValue>?,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: KeyStringMatcher,
    listener: IACForm2FieldValueChangeListener?,
    validator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String, ACForm2SubmissionArrayOfArraysFieldValue>(view, field, form2Manager, keyStringMatcher, listener, validator = validator, router = router) {
    private var hasValidationError = false
    var subFieldValues = hashMapOf<String, ACForm2SubmissionField>()
        private set
    private var cachedSubFields: ArrayList<ACForm2Field> = arrayListOf()
    /**
     * A null view or a view of any other type throws at construction.
     */
    private val groupView: ACForm2AdvancedGroupView = view as ACForm2AdvancedGroupView
    private var presetIdentifiers: List<String> = field.presetValues?.map { it.fieldIdentifier } ?: arrayListOf()

    init {
        val fieldValue = form2Manager.fieldStates[field.identifier]?.value as? ACForm2SubmissionArrayOfArraysFieldValue
        fieldValue?.listOfValues?.forEach {
            subFieldValues[it.fieldIdentifier] = it
        }
    }

    private fun buildCompleteValue(): ACForm2SubmissionArrayOfArraysFieldValue? {
        // Example: with two preset values, a map holding two entries gives null and three give the
        // collected value.
        return if (subFieldValues.size > (field.presetValues?.size ?: 0)) {
            collectValue()
        }else{
            null
        }
    }

    // Children of the single GROUP entity field, plus the direct children of this field when it is a group itself
    private val subFields: ArrayList<ACForm2Field>
        get() {
            // Computed once and reused, but an empty result is recomputed on every read.
            if (cachedSubFields.isNotEmpty()) {
                return cachedSubFields
            } else {
                val computedSubFields = arrayListOf<ACForm2Field>()

                this.field.entityDefinition?.fields?.let { fields ->
                    val groupFieldKey = fields.singleOrNull { it.fieldType == ACFieldType.GROUP }?.identifier

                    computedSubFields.addAll(
                        fields.filter { it.parentKey == groupFieldKey }
                    )

                    if (this.field._fieldType == ACFieldType.GROUP.value) {
                        computedSubFields.addAll(
                            fields.filter { it.parentKey == this.field.fieldKey }
                        )
                    }
                }

                cachedSubFields = ArrayList(computedSubFields)
            }

            return cachedSubFields
        }

    override fun clearValue() {
        try {
            // On a VALIDATION error, a required group saves the required error. An optional group
            // instead saves its value and then marks the stored wrapper with VALIDATION. Any other
            // result clears the flag and saves the value.
            val errorType = validator?.validate(field, value)
            if (errorType == ACForm2FieldErrorType.VALIDATION) {
                hasValidationError = true

                if (field.isRequired) {
                    saveRequiredError()
                } else {
                    saveValue()
                    val fieldValue = form2Manager.fieldStates[field.identifier]
                    (fieldValue as ACForm2FieldItemWrapper?)?.errorType = ACForm2FieldErrorType.VALIDATION
                }
            } else {
                hasValidationError = false
                saveValue()
            }
        } catch (ex: Exception) {
            when (ex) {
                is NumberFormatException -> view?.showMessage(R.string.error_invalid)
            }
        }
    }

    override fun applyValue(value: IACForm2SubmissionFieldValue?) {
        try {
            // The argument is not used, because the group always applies its own rebuilt value.
            // Nothing happens without a view or for a disabled task field.
            if (view != null && (!field.isTaskField || !field.isDisabled)) {
                super@ACForm2FieldGroupPresenter.applyValue(buildCompleteValue())
                view?.setVisibleAnimated(true, true)
                this@ACForm2FieldGroupPresenter.clearValue()
            }
        } catch (ex: Exception) {

        }
    }

    override val label: String get() {
        // A labelKey is resolved and marked by field.isRequired. Otherwise the plain label is
        // marked by isRequiredField(), and with no label at all the result is an empty string.
        return this.field.labelKey?.let {
            getKeyStringMatcher().getStringByKey(it).appendRequiredMarkIf(this.field.isRequired)
        } ?: this.field.label?.appendRequiredMarkIf(isRequiredField()) ?: ""
    }

    /**
     * Entries with a null value are dropped, and the rest are wrapped in a single inner array that
     * loadValue reads back through firstOrNull.
     */
    fun collectValue(): ACForm2SubmissionArrayOfArraysFieldValue =
        ACForm2SubmissionArrayOfArraysFieldValue(
            arrayListOf(
                ACForm2SubmissionArrayFieldValue(ArrayList(subFieldValues.filter { (_, value: ACForm2SubmissionField) -> value.fieldValueAsInterface != null }.values))
            )
        )

    fun findPresetValue(fieldKey: String?) =
        field.presetValues?.firstOrNull { presetValue -> presetValue.fieldIdentifier == fieldKey }

    fun getSubFieldLabel(subField: ACForm2Field): String {
        val label = if (subField.labelKey != null) {
            getKeyStringMatcher().getStringByKey(subField.labelKey!!)
        } else {
            subField.label ?: ""
        }
        return label.appendRequiredMarkIf(isSubFieldRequired(subField))
    }

    fun updateSubFieldValue(subField: ACForm2Field, value: IACForm2SubmissionFieldValue?) {
        // A null serialized value only removes the entry. If nothing was stored under identifier,
        // nothing is revalidated.
        val oldValueExists = subFieldValues[subField.identifier] != null
        subFieldValues.remove(subField.identifier)
        if (value?.serializedValue != null) {
            subFieldValues[subField.identifier] = ACForm2SubmissionField(subField, value)
        } else if (!oldValueExists) return

        // Validation runs before the value is reapplied, and applyValue validates once more after
        // applying.
        clearValue()
        applyValue(buildCompleteValue())
    }

    /**
     * Example: in an optional group, a required sub-field shows as required only after clearValue
     * has reported a validation error.
     */
    fun isSubFieldRequired(subField: ACForm2Field): Boolean =
        subField.isRequired && (field.isRequired || hasValidationError)

    /**
     * A stored entry wins over a preset. Either kind stays in the map only when its value is
     * non-null, and every sub-field is added to the view with or without a value.
     */
    fun refreshSubFields(componentState: ACForm2FieldState) {
        for (subField in subFields) {
            var subFieldValue = subFieldValues[subField.identifier]
            subFieldValue = subFieldValue ?: findPresetValue(subField.identifier)

            if (subFieldValue != null) {
                subFieldValues.remove(subFieldValue.fieldIdentifier)
                if (subFieldValue.fieldValueAsInterface != null) {
                    subFieldValues[subFieldValue.fieldIdentifier] = subFieldValue
                }
            }

            groupView.addSubField(
                subField,
                subFieldValue,
                hasSingleOption(subField),
                componentState,
                validator
            )
        }
    }

    fun hasSingleOption(subField: ACForm2Field) =
        (ACSettingFactory.getSettings(subField.fieldType, subField.settings) as? ACSettingList)?.options?.size == 1

    fun updateSubFieldVisibility(overwriteSubFields: Boolean, animate: Boolean) {
        // isFieldVisible decides visibility here. A hidden parent hides every subfield.
        val isParentVisible = form2Manager.isFieldVisible(field)

        for (subField in subFields) {
            val isSubFieldVisible =
                if (isParentVisible) form2Manager.isFieldVisible(subField) else false

            // A hidden sub-field, or every sub-field when overwriteSubFields is false, gets a
            // fresh invisible wrapper with no value or error.
            if (!isSubFieldVisible || !overwriteSubFields) {
                val fieldWrapper = ACForm2FieldItemWrapper(subField, null, null, false)
                form2Manager.fieldStates[subField.identifier] = fieldWrapper
            }
            groupView.updateSubFieldState(subField, isSubFieldVisible, animate)
        }

        // Revalidation runs only for a visible group while validation is enabled.
        if (isParentVisible && form2Manager.isValidationEnabled) {
            clearValue()
        }
    }

    fun loadValue(value: IACForm2SubmissionFieldValue?) {
        val fieldValue = value as? ACForm2SubmissionArrayOfArraysFieldValue
        fieldValue?.value?.firstOrNull()?.value?.forEach {
            subFieldValues[it.fieldIdentifier] = it
        }

        // An error already stored for the group triggers revalidation before the sub-field values
        // reach the view.
        val oldWrapper = form2Manager.fieldStates[field.identifier] as ACForm2FieldItemWrapper?
        if (oldWrapper?.errorType != null) {
            this.clearValue()
        }

        for (subField in subFields) {
            var subFieldValue = subFieldValues[subField.identifier]
            subFieldValue = subFieldValue ?: findPresetValue(subField.identifier)
            groupView.setSubFieldValue(subField, subFieldValue, hasSingleOption(subField))
        }

        // The wrapper is read again because clearValue may have saved a new one. Its value, error
        // and visibility are kept, with collectValue used when no value is stored and visibility
        // defaulting to true.
        val currentWrapper = form2Manager.fieldStates[field.identifier] as ACForm2FieldItemWrapper?
        val errorType = currentWrapper?.errorType
        val storedValue = currentWrapper?.value
        val isVisible = currentWrapper?.visible ?: true

        val fieldWrapper = ACForm2FieldItemWrapper(field, storedValue ?: collectValue(), errorType, isVisible)
        form2Manager.fieldStates[field.identifier] = fieldWrapper

        // Visibility doubles as the overwrite flag, so a hidden group resets every sub-field's
        // state, and loading never animates.
        updateSubFieldVisibility(isVisible, false)
    }
}
