/*
 * Presents a multi-select form field: it turns the items chosen in a picker into a list value, and
 * it keeps a free-text "Other" answer only when the field offers Other and the user picked it.
 * buildOptionsList builds the items from the field's ACSettingList, and openOptionsPicker hands
 * them to the router. The picker's choice comes back through applySelectedOptions, which stores it
 * with applyValue. clearValue runs the base clearing, then validateSelection saves the value with
 * any required or validation error, then updateOtherError shows or clears the Other message on the
 * view.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingList
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.list.ACForm2MultiSelectView
import com.draderen.core.data.model.AutocompleteItem
import app.text.util.AndroidStringResolver

class ACForm2MultiSelectFieldPresenter(
    view: IACForm2FieldContract.View<String?, ACForm2SubmissionListMultipleFieldValue?>?,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: AndroidStringResolver,
    listener: IACForm2FieldValueChangeListener?,
    groupPresenter: IACForm2FieldContract.GroupPresenter?,
    validator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String?, ACForm2SubmissionListMultipleFieldValue?>(
    view,
    field,
    form2Manager,
    keyStringMatcher,
    listener,
    groupPresenter,
    validator,
    router
) {
    /**
     * This is a hard cast, so building the presenter throws if the view is null or is not an
     * ACForm2MultiSelectView.
     */
    private val multiSelectView: ACForm2MultiSelectView = view as ACForm2MultiSelectView

    /**
     * A null list clears the field. Example: picking [A, "Other"] with Other enabled and
     * otherValue "x" stores settings [A] and other "x". With Other disabled, "Other" stays an
     * ordinary setting and other is null.
     */
    fun applySelectedOptions(selectedOptions: List<AutocompleteItem>?, otherValue: String?) {
        if (selectedOptions == null) {
            applyValue(null)
            return
        }
        // Only descriptions are collected here, so "Other" is recognised by its description and
        // not by its name.
        val options = selectedOptions
            .mapNotNull { it.description }
        val selectedSettings = selectedOptions
            .filterNot { it.description == "Other" &&
                    hasOtherOption() }
            .map {
                // A missing description is stored as an empty string rather than null.
                ACSettingListNameValue(it.name, it.description ?: "")
            }
        applyValue(
            if (options.contains("Other") && hasOtherOption())
                ACForm2SubmissionListMultipleFieldValue(
                    selectedSettings,
                    otherValue
                ) else ACForm2SubmissionListMultipleFieldValue(selectedSettings, null)
        )
    }

    /**
     * Each item takes its position in the settings list as its id. When shouldLocalizeOptions is
     * true, the option name is treated as a string key and resolved. With no settings or no
     * options, the list comes back empty.
     */
    fun buildOptionsList(): ArrayList<AutocompleteItem?> {
        return ArrayList<AutocompleteItem?>()
            .apply {
                getSettings()?.options?.forEachIndexed { index, settingListNameValue ->
                    if (getSettings()?.shouldLocalizeOptions == true) {
                        add(
                            AutocompleteItem(
                                index,
                                getKeyStringMatcher().getStringByKey(
                                    settingListNameValue.name
                                ),
                                settingListNameValue.value
                            )
                        )
                    } else {
                        add(
                            AutocompleteItem(
                                index,
                                settingListNameValue.name,
                                settingListNameValue.value
                            )
                        )
                    }
                }
            }
    }

    /**
     * Returns false when the field has no settings.
     */
    fun hasOtherOption(): Boolean {
        return getSettings()?.addOtherOption ?: false
    }

    /**
     * With no router, nothing opens.
     */
    fun openOptionsPicker(
        optionsList: ArrayList<AutocompleteItem?>,
        selectedOptions: List<AutocompleteItem?>?
    ) {
        router?.openTextEntry(
            field,
            label,
            optionsList,
            selectedOptions
        )
    }

    /**
     * Validation must follow the base clear so that it checks the now-empty value, and the Other
     * check must follow so that it sees that value too.
     */
    override fun clearValue() {
        super.clearValue()
        validateSelection()
        updateOtherError()
    }

    /**
     * A required field gets the required error only when both the option list is empty or null and
     * there is no other text. Otherwise the value is saved normally. saveSilently then always
     * runs, and a non-null value that fails the settings' isValid is saved again with a validation
     * error.
     */
    private fun validateSelection() {
        val value = value as? ACForm2SubmissionListMultipleFieldValue?
        if (isRequiredField()) {
            if (value?.options.isNullOrEmpty() && value?.other == null) {
                saveRequiredError()
            } else saveValue()
        } else saveValue()
        this.saveSilently()
        value?.let { value ->
            getSettings()?.let {
                if(!it.isValid(value)) {
                    saveWithValidationError()
                }
            }
         }
    }

    fun updateOtherError() {
        // This depends on the field offering Other, "Other" being selected (the stored value keeps
        // other text only then) and the text box being blank.
        val otherSelected = (value as? ACForm2SubmissionListMultipleFieldValue?)?.other != null
        val hasError = hasOtherOption() && otherSelected &&
                multiSelectView.getOtherValue().isNullOrBlank()
        if (hasError) {
            showRequiredError()
        } else {
            clearError()
        }
    }

    private fun showRequiredError() {
        multiSelectView.showErrorMessage(R.string.error_required_field)
    }

    private fun clearError() {
        // Clearing the Other error is done by refreshing the view's layout.
        multiSelectView.refreshLayout()
    }

    /**
     * The base error is shown first, and the Other-text check then runs on top of it.
     */
    override fun showFieldError(
        field: ACForm2Field,
        value: IACForm2SubmissionFieldValue?,
        errorType: ACForm2FieldErrorType?
    ) {
        super.showFieldError(field, value, errorType)
        updateOtherError()
    }

    /**
     * Throws if fieldSetting holds some other settings type; a null setting yields null.
     */
    override fun getSettings(): ACSettingList? {
        return field.fieldSetting as ACSettingList?
    }
}
