/*
 * Turns a number field's text input into a Double before passing it to the shared presenter logic,
 * and formats the field's min/max settings as hint text.
 */
package com.draderen.careworkerapp.controllers.form

import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingNumber
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionNumberFieldValue

class ACForm2FieldNumberPresenter(
        view: IACForm2FieldContract.View<Double, ACForm2SubmissionNumberFieldValue>?,
        field: ACForm2Field,
        form2Manager: IACForm2Manager,
        keyStringMatcher: AndroidStringResolver,
        valueChangeListener: IACForm2FieldValueChangeListener?,
        groupPresenter: IACForm2FieldContract.GroupPresenter?,
        validator: IACForm2FieldValidator?,
        router: IACForm2Contract.Router?
): ACForm2FieldPresenter<Double, ACForm2SubmissionNumberFieldValue>(view, field, form2Manager, keyStringMatcher, valueChangeListener, groupPresenter, validator, router) {


    override fun setRawValue(value: Any?) {
        val valueStr = value as? String
        if (valueStr == null || valueStr.isBlank()) {
            super.applyValue(null)
            return
        }

        val valueDouble = valueStr.toDouble()
        super.setRawValue(valueDouble)
    }

    override fun getSettings(): ACSettingNumber? {
        // A null fieldSetting stays null through the nullable cast.
        return field.fieldSetting as ACSettingNumber?
    }

    /**
     * Missing min or max is dropped by formatRange, so a field with neither gives an empty string.
     */
    fun getRangeText(): String {
        val min = getSettings()?.min?.toString()
        val max = getSettings()?.max?.toString()
        return formatRange(min, max)
    }
}
