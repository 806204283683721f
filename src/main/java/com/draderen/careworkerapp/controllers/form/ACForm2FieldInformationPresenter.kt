/*
 * Adds one thing to the shared field presenter: a way to tell the view that a field of unsupported
 * type cannot be shown on mobile. It is built with no group presenter and no value-change
 * listener, so applyValue takes the standalone path and reports changes to no one.
 */
package com.draderen.careworkerapp.controllers.form

import androidx.annotation.StringRes
import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue

class ACForm2FieldInformationPresenter(
        view: IACForm2FieldContract.View<String, IACForm2SubmissionFieldValue>?,
        field: ACForm2Field,
        form2Manager: IACForm2Manager,
        keyStringMatcher: AndroidStringResolver,
        validator: IACForm2FieldValidator?,
        router: IACForm2Contract.Router?
): ACForm2FieldPresenter<String, IACForm2SubmissionFieldValue>(view, field, form2Manager, keyStringMatcher, groupPresenter = null, valueChangeListener = null, validator = validator, router = router) {


    @StringRes
    fun getUnsupportedMessage(): Int? {
        return if (field.fieldType == ACFieldType.UNSUPPORTED) R.string.not_supported_on_mobile else null
    }

}
