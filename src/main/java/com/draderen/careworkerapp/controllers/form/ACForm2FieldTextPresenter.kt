/*
 * Drives a single-line text field. It uses ACForm2FieldPresenter with string raw values and
 * ACForm2SubmissionTextFieldValue submission values, and adds only a typed accessor for the
 * field's ACSettingText settings.
 */
package com.draderen.careworkerapp.controllers.form

import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingText
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue

class ACForm2FieldTextPresenter(
    view: IACForm2FieldContract.View<String, ACForm2SubmissionTextFieldValue>?,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: AndroidStringResolver,
    defaultValueChangeListener: IACForm2FieldValueChangeListener?, groupPresenter: IACForm2FieldContract.GroupPresenter?,
    formFieldValidator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String, ACForm2SubmissionTextFieldValue>(
    view, field, form2Manager, keyStringMatcher, defaultValueChangeListener, groupPresenter, formFieldValidator, router
) {
    /**
     * A null fieldSetting gives null. Any settings type other than ACSettingText makes the cast
     * throw.
     */
    override fun getSettings(): ACSettingText? {
        return field.fieldSetting as ACSettingText?
    }

}
