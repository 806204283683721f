/*
 * Shows a section field with the shared field presenter and adds no behaviour of its own.
 */
package com.draderen.careworkerapp.controllers.form

import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue

/**
 * With no group presenter and no listener, edits are validated and displayed here but reported to
 * no one.
 */
class ACForm2FieldSectionPresenter(
        view: IACForm2FieldContract.View<String, IACForm2SubmissionFieldValue>?,
        field: ACForm2Field,
        form2Manager: IACForm2Manager,
        keyStringMatcher: AndroidStringResolver,
        validator: IACForm2FieldValidator?,
        router: IACForm2Contract.Router?
): ACForm2FieldPresenter<String, IACForm2SubmissionFieldValue>(view, field, form2Manager, keyStringMatcher, groupPresenter = null, valueChangeListener = null, validator = validator, router = router) {

}
