/*
 * Presents a single-choice list field whose options come from an ACSettingList and may include a
 * free-text Other entry. A selection from the view goes through setSelectedOption, which turns
 * placeholder choices into a null value and otherwise builds a list value for applyValue. Clearing
 * reruns two checks. The required check saves either an error or the value, while the Other-text
 * check only toggles the error shown on the drop-down view.
 */
package com.draderen.careworkerapp.controllers.form

import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingList
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListFieldValue
import com.draderen.careworkerapp.views.form.fields.list.ACForm2DropDownView

class ACForm2FieldDropDownPresenter(
    view: IACForm2FieldContract.View<Pair<String, String>, ACForm2SubmissionListFieldValue>,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: AndroidStringResolver,
    listener: IACForm2FieldValueChangeListener?,
    presenter: IACForm2FieldContract.GroupPresenter?,
    validator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<Pair<String, String>, ACForm2SubmissionListFieldValue>(view, field, form2Manager, keyStringMatcher, listener, presenter, validator, router), IACForm2FieldContract.Presenter {

    private fun hideOtherError() {
        dropDownView.resetLayout()
    }

    private fun showRequiredError() {
        dropDownView.showErrorMessage(R.string.error_required_field)
    }

    /**
     * The cast makes this presenter work only with an ACForm2DropDownView, and any other view
     * throws at construction.
     */
    private val dropDownView: ACForm2DropDownView = view as ACForm2DropDownView

    override fun getSettings(): ACSettingList? {
        return field.fieldSetting as ACSettingList?
    }

    /**
     * Gives false only when the field under key exists and lists this field's identifier among its
     * preset values. A null or unknown key counts as available.
     */
    fun isOptionAvailable(key: String?): Boolean {
        val optionField = key?.let { form2Manager.fieldStates[it]?.field }
        return !(optionField != null && optionField.presetValues?.isNotEmpty() == true && optionField.presetValues?.any { it.fieldIdentifier == field.identifier } == true)
    }

    override fun clearValue() {
        super.clearValue()
        updateRequiredState()
        validateOtherText()
    }

    fun updateRequiredState() {
        val valueList = value as? ACForm2SubmissionListFieldValue
        // A value is missing only when both option and other are null, so blank other text passes
        // here even though validateOtherText flags it.
        if (isRequiredField() && valueList?.option == null && valueList?.other == null) {
            saveRequiredError()
        } else {
            saveValue()
        }
    }

    fun validateOtherText() {
        if (isOtherOptionEnabled) {
            val valueList = value as? ACForm2SubmissionListFieldValue
            // While the Other option is enabled and no regular option is selected, a null or blank
            // other text shows the required error.
            if (valueList?.option == null && (valueList?.other == null || valueList.other.isNullOrBlank())) {
                showRequiredError()
            } else {
                hideOtherError()
            }
        } else {
            hideOtherError()
        }
    }

    /**
     * Rebuilt on every read and keyed by option value in settings order. Labels go through the
     * string matcher only when shouldLocalizeOptions is set, and otherwise the raw name is used.
     */
    val optionMap: LinkedHashMap<String, String>
        get() {
            val map = LinkedHashMap<String, String>()
            getSettings()?.options?.forEach {
                if (getSettings()?.shouldLocalizeOptions == true) {
                    map[it.value] = getKeyStringMatcher().getStringByKey(it.name)
                } else {
                    map[it.value] = it.name
                }
            }
            return map
        }

    val isOtherOptionEnabled get () = getSettings()?.addOtherOption == true

    /**
     * Checks run in order and match on the display label, the pair's second element. No selection,
     * an empty label and Not set all clear the value. Other keeps only the free text when that
     * option is enabled, and with it disabled Other is stored as an ordinary option.
     */
    fun setSelectedOption(selected: Pair<String, String>?, other: String?) {
        when {
            selected == null -> applyValue(null)
            selected.second.isEmpty() -> applyValue(null)
            selected.second == "Not set" -> applyValue(null)
            selected.second == "Other" && isOtherOptionEnabled ->
                applyValue(ACForm2SubmissionListFieldValue(null, other))
            else -> applyValue(ACForm2SubmissionListFieldValue(ACSettingListNameValue(selected.first, selected.second), null))
        }
    }

}
