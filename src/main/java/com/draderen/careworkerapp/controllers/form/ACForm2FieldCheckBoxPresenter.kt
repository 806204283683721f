/*
 * Acts as the presenter for a checkbox field. toggle only checks the required rule: it does not
 * change the stored value itself.
 */
package com.draderen.careworkerapp.controllers.form

import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionCheckboxFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue

class ACForm2FieldCheckBoxPresenter(
        view: IACForm2FieldContract.View<Boolean, ACForm2SubmissionCheckboxFieldValue?>?,
        field: ACForm2Field,
        form2Manager: IACForm2Manager,
        keyStringMatcher: AndroidStringResolver,
        listener: IACForm2FieldValueChangeListener?,
        parent: IACForm2FieldContract.GroupPresenter?,
        validator: IACForm2FieldValidator?,
        router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<Boolean, ACForm2SubmissionCheckboxFieldValue?>(view, field, form2Manager, keyStringMatcher, listener, parent, validator, router), IACForm2FieldContract.Presenter {
    fun toggle() {
        val value: IACForm2SubmissionFieldValue? = getValue()
        val checkboxValue: ACForm2SubmissionCheckboxFieldValue? = value as? ACForm2SubmissionCheckboxFieldValue
        // A missing or non-checkbox value counts as unchecked.
        val checked = checkboxValue?.comparisonValue ?: false
        // A required field that is unchecked shows the required-field message; any other state
        // clears the view's fields.
        if (isRequiredField() && !checked) view?.showMessage(R.string.error_required_field) else view?.clearFields()
    }
}
