/*
 * Presents one form field: it keeps the field's working value and error type, validates and
 * reports edits, writes values with an error type to the shared form2Manager, and shows a
 * read-only preview while a submission is pending. Edits come in through setRawValue or
 * applyValue, and commitValue or clearValue then store them in form2Manager. showFieldError and
 * refreshValue go the other way and reload the value from form2Manager.fieldStates by field
 * identifier. Whether a group presenter is passed decides the path: with one, the required check
 * and label come from the group; without one, the validator and the field's own flags are used.
 */
package com.draderen.careworkerapp.controllers.form

import android.text.Spanned
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import app.text.util.KeyStringMatcher
import app.text.util.appendRequiredMarkIf
import app.text.util.newlinesToBr
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSetting
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2EntityPreviewHelper
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionFieldValueFactory
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue

/**
 * T is the view's display type and F its value type; the number presenter overrides getSettings
 * and setRawValue to add number parsing.
 */
abstract class ACForm2FieldPresenter<T, F: IACForm2SubmissionFieldValue?>(var view: IACForm2FieldContract.View<T, F>?, val field: ACForm2Field, open val form2Manager: IACForm2Manager, private val keyStringMatcher: KeyStringMatcher, open val valueChangeListener: IACForm2FieldValueChangeListener? = null, private val groupPresenter: IACForm2FieldContract.GroupPresenter? = null, open var validator: IACForm2FieldValidator?, open var router: IACForm2Contract.Router? = null) : IACForm2FieldContract.Presenter {

    companion object {}

    /**
     * Working value; it differs from form2Manager until one of the save methods writes it back.
     */
    private var value: IACForm2SubmissionFieldValue? = null
    private var errorType: ACForm2FieldErrorType? = null
    private var submissionField: ACForm2SubmissionField? = null

    /**
     * Uses the label key's resolved string, then the plain label, then an empty string.
     */
    private fun getLabelText(): String {
        return field.labelKey?.let {
            keyStringMatcher.getStringByKey(it)
        } ?: field.label
        ?: ""
    }

    /**
     * With no pending submission the field is editable and shows no preview; otherwise it is
     * read-only, and the preview is drawn only when shouldShowPreview is set.
     */
    private fun updatePreview() {
        val currentSubmission = form2Manager.pendingSubmission

        if (currentSubmission == null) {
            this.view?.setReadOnly(false)
            return
        }

        this.view?.setReadOnly(true)

        if (!field.shouldShowPreview) {
            return
        }

        val fullPreviewList: ArrayList<String>?
        if (field.fieldType == ACFieldType.ENTITY) {
            fullPreviewList = findSubmissionField()?.getEntityPreviewList(field.entityDefinition, ACForm2EntityPreviewHelper(keyStringMatcher))
        } else {
            fullPreviewList = findSubmissionField()?.previewList
        }

        // The raw "vital" type string is checked before TEXTAREA, so it takes priority.
        @LayoutRes val layoutRes = when {
            field._fieldType == "vital" -> R.layout.list_item_form2_preview_vital
            field.fieldType == ACFieldType.TEXTAREA -> {
                R.layout.list_item_form2_preview_multi_line
            }
            else -> R.layout.list_item_form2_preview
        }

        val tooLong = buildPreviewItems(fullPreviewList)
        val previewItems: ArrayList<Spanned> = toSpannedList(tooLong)

        view?.showSpannedItems(layoutRes, previewItems)
        // Tapping through to details is enabled only when there are preview entries and the field
        // allows details.
        val enabled = fullPreviewList.isNullOrEmpty().not() && field.shouldShowDetails
        view?.setEnabledState(enabled)
    }

    private fun toSpannedList(list: ArrayList<String>?): ArrayList<Spanned> {
        val result = ArrayList<Spanned>()
        // Newlines become <br> first because HTML parsing would otherwise fold them into spaces.
        list?.forEach { result.add(HtmlCompat.fromHtml(it.newlinesToBr(), HtmlCompat.FROM_HTML_MODE_COMPACT)) }
        return result
    }

    /**
     * Keeps the preview to at most four lines. For example, 6 entries give the first 3 plus a "tap
     * to see all" line, 4 entries are shown as they are, and none gives "--".
     */
    private fun buildPreviewItems(fullPreviewList: ArrayList<String>?): ArrayList<String> {
        val list = ArrayList<String>()

        // File fields with entries show one no-preview message in place of their contents.
        if (field.isFile) {
            if (fullPreviewList.isNullOrEmpty().not()) {
                list.add(keyStringMatcher.getStringById(R.string.message_no_preview))
                return list
            }
        }

        if (fullPreviewList.isNullOrEmpty()) {
            list.add("--")
        } else if (fullPreviewList.size <= 4) {
            list.addAll(fullPreviewList)
        } else {
            list.addAll(fullPreviewList.subList(0, 3))
            list.add("- ${keyStringMatcher.getStringById(R.string.tap_to_see_all_entries)}")
        }
        return list
    }

    /**
     * REQUIRED and INVALID_FORMAT show a message, VALIDATION shows the empty state, and no error
     * clears the view only when there is a value.
     */
    private fun showError(errorType: ACForm2FieldErrorType?, hasValue: Boolean) {
        when (errorType) {

            ACForm2FieldErrorType.REQUIRED -> view?.showMessage(R.string.error_required_field)
            ACForm2FieldErrorType.VALIDATION -> view?.showEmptyState()
            ACForm2FieldErrorType.INVALID_FORMAT -> view?.showMessage(R.string.error_invalid)
            null -> if (hasValue) {
                view?.hideEmptyState()
                view?.clearFields()
            }
        }
    }

    override fun showFieldError(field: ACForm2Field, value: IACForm2SubmissionFieldValue?, errorType: ACForm2FieldErrorType?) {
        setFieldValue(value)
        val submissionField = form2Manager.fieldStates[field.identifier]
        // The stored state replaces the value just set, and becomes null when form2Manager has no
        // entry for this field.
        setFieldValue(submissionField?.value)
        view?.displayValue(getValue())
        updatePreview()

        // The error shown is read from form2Manager's stored state for this field.
        val errorType = form2Manager.fieldStates[field.identifier]?.errorType
        // Array-of-arrays values count as set only if some entries are counted for this field;
        // other values need both the passed and the stored value to be set.
        val hasValue = if (value is ACForm2SubmissionArrayOfArraysFieldValue) {
            value.getValuesThatCount(field).isNotEmpty()
        } else {
            // Both the passed value and the stored one must be set
            (value?.hasValue() ?: false) && (getValue()?.hasValue() ?: false)
        }
        showError(errorType, hasValue)
    }

    open fun getSettings(): ACSetting? {
        return this.field.fieldSetting
    }

    open fun getInstructions(): String? {
        return field.instructions
    }

    /**
     * The three save methods differ only in the stored error type and the view update: hide empty
     * state, show empty state, or clear fields.
     */
    fun saveValue() {
        form2Manager.setFieldValue(this.field, getValue(), null)
        view?.hideEmptyState()
    }

    fun saveWithValidationError() {
        form2Manager.setFieldValue(this.field, getValue(), ACForm2FieldErrorType.VALIDATION)

        view?.showEmptyState()
    }

    override fun detachView() {
        view = null
    }

    fun saveSilently() {
        form2Manager.setFieldValue(this.field, getValue(), null)
        view?.clearFields()
    }

    override fun setFieldValue(fieldValue: IACForm2SubmissionFieldValue?) {
        value = fieldValue
    }

    fun getKeyStringMatcher(): KeyStringMatcher {
        return keyStringMatcher
    }

    /**
     * Standalone or required fields go through clearValue's required and settings checks; optional
     * fields inside a group are saved directly.
     */
    open fun commitValue() {
        if (groupPresenter == null || isRequiredField()) {
            clearValue()
        } else {
            saveValue()
        }
    }

    override fun reloadField() {
        router?.openFieldValue(field, findSubmissionField()?.fieldValueAsInterface)
    }

    override fun clearValue() {
        try {
            // Taken before saving so that the checks below use the value as it was when the call
            // began.
            val canBeDeleted = getValue()?.hasValue() ?: false

            saveValue()
            saveSilently()

            // A required field without a value is stored again, this time with a REQUIRED error.
            if (isRequiredField() && canBeDeleted.not()) saveRequiredError()

            if (canBeDeleted) {
                getSettings()?.let { settings ->
                    if (settings.isValid(this.getValue()!!).not()) {
                        saveWithValidationError()
                    }
                }
            }

        } catch (e: Exception) {
            // Only NumberFormatException reaches the user; any other exception is dropped without
            // feedback.
            if (e is NumberFormatException) {
                view?.showMessage(R.string.error_invalid)
            }
        }
    }

    open fun isRequiredField(): Boolean {
        // With a group presenter its isFieldValid result is used in place of the field's
        // isRequired flag.
        return groupPresenter?.isFieldValid(this.field) ?: this.field.isRequired
    }

    fun refreshValue(reset: Boolean) {
        // When reset is true nothing happens; otherwise the stored value is reloaded and saved
        // again through clearValue.
        if (reset.not()) {
            val submissionField = form2Manager.fieldStates[field.identifier]
            setFieldValue(submissionField?.value)
            clearValue()
        }
    }

    open fun applyValue(value: IACForm2SubmissionFieldValue?) {
        // Validation and notification run only for a real change that involves a value: going from
        // null to an empty value just stores it.
        if (getValue()?.equals(value) != true && ((getValue()?.hasValue() == true) || value?.hasValue() == true)) {

            setFieldValue(value)
            try {
                val view = this.view
                // No view, or a disabled task field, means the value is stored without validation
                // or notice.
                if (view != null && !(field.isTaskField && field.isDisabled)) {
                    // Inside a group the listener gets the current error type without validating
                    // again.
                    if (groupPresenter != null) {
                        valueChangeListener?.onFieldValueChanged(this.field, value, getErrorType())
                        view.hideProgress()
                    } else {
                        // Group fields skip validation, so their error type stays as it was.
                        if (!field.isGroup) {
                            setErrorType(validator?.validate(this.field, value))
                        }

                        valueChangeListener?.onFieldValueChanged(this.field, value, getErrorType())

                        showError(getErrorType(), true)
                    }
                }

            } catch (ignored: Exception) {
                return
            }
        } else {
            setFieldValue(value)
        }
    }

    open fun setRawValue(value: Any?) {
        // The factory builds the typed value from the field type and the raw input.
        applyValue(ACForm2SubmissionFieldValueFactory.getFieldValue(field.fieldType, null, value))
    }

    override fun getValue(): IACForm2SubmissionFieldValue? {
        return value
    }

    open val label: String get() {
        // Inside a group the group's error message is used as the label; the required mark comes
        // from field.isRequired, not isRequiredField.
        groupPresenter?.let { groupPresenter ->
            return groupPresenter.getFieldErrorMessage(this.field)
        } ?: run {
            return getLabelText().appendRequiredMarkIf(this.field.isRequired)
        }
    }

    open fun setErrorType(errorType: ACForm2FieldErrorType?) {
        this.errorType = errorType
    }

    /**
     * Gives "formatted min; formatted max", one part when the other is null, and an empty string
     * when both are null.
     */
    fun formatRange(min: String?, max: String?): String {

        val maxFormat = max?.let { keyStringMatcher.getStringById(R.string.settings_max_format).format(it) }
        val minFormat = min?.let { keyStringMatcher.getStringById(R.string.settings_min_format).format(it) }
        val items = listOfNotNull(minFormat, maxFormat)
        return items.joinToString(separator = "; ")
    }

    fun saveRequiredError() {
        form2Manager.setFieldValue(this.field, getValue(), ACForm2FieldErrorType.REQUIRED)
        view?.showMessage(R.string.error_required_field)
    }

    open fun findSubmissionField(): ACForm2SubmissionField? {
        if (submissionField != null) return submissionField
        // Null when no submission is pending or none of its fields has this field's identifier.
        return form2Manager.pendingSubmission?.fields?.find { it.fieldIdentifier == field.identifier }
    }

    open fun getErrorType(): ACForm2FieldErrorType? {
        return errorType
    }
}
