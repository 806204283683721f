/*
 * Acts as the presenter for an autocomplete field that accepts several selections, where picking
 * happens in a separate picker screen opened by the router. At construction it looks up the
 * field's state wrapper in the form manager by identifier and keeps the wrapper's field when one
 * exists. Both the picker and the settings are based on that wrapper field. The current selection
 * summary is passed to the picker along with the results.
 */
package com.draderen.careworkerapp.controllers.form

import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingAutoComplete
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingFactory
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteListMultipleFieldValue
import com.draderen.core.data.model.AutocompleteItem

class ACForm2FieldAutocompleteMultiSelectPresenter(
        view: IACForm2FieldContract.View<String?, ACForm2SubmissionAutocompleteListMultipleFieldValue>?,
        field: ACForm2Field,
        form2Manager: IACForm2Manager,
        keyStringMatcher: AndroidStringResolver,
        listener: IACForm2FieldValueChangeListener?,
        parent: IACForm2FieldContract.GroupPresenter?,
        validator: IACForm2FieldValidator?,
        router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String?, ACForm2SubmissionAutocompleteListMultipleFieldValue>(view, field, form2Manager, keyStringMatcher, listener, parent, validator, router) {
    /**
     * This is fixed once in init and is not refreshed if the manager's field state changes later.
     */
    private var autocompleteField: ACForm2Field

    init {
        val wrapper = form2Manager.fieldStates.get(field.identifier)
        val wrapperField = wrapper?.field
        if (wrapperField != null) {
            autocompleteField = wrapperField
        } else {
            autocompleteField = field
        }
    }

    /**
     * A missing path setting becomes an empty string, and the results count as server-sorted only
     * when the settings type is exactly "page".
     */
    fun notifyResults(items: List<AutocompleteItem>?) {
        val path = getSettings()?.path ?: ""
        val isServerSort = "page" == getSettings()?.type
        router?.openPicker(autocompleteField, getSelectedValues(), path, items, isServerSort)
    }

    /**
     * The names of the options selected so far, joined with ", "; null when none is selected.
     */
    private fun getSelectedValues(): String? =
        (getValue() as? ACForm2SubmissionAutocompleteListMultipleFieldValue)?.previewValue

    override fun getSettings(): ACSettingAutoComplete? {
        // Settings are read from the wrapper's field on every call, not from the presenter's field; with no
        // wrapper, the factory receives null settings.
        val wrapper = form2Manager.fieldStates.get(field.identifier)
        val field: ACForm2Field? = wrapper?.field
        val settings: Any? = ACSettingFactory.getSettings(ACFieldType.AUTOCOMPLETE_MULTIPLE, field?.settings)
        return settings as ACSettingAutoComplete?
    }
}
