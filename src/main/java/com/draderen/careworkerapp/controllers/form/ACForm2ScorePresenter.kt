/*
 * Presents a score field by reusing the base field presenter unchanged: the view works with a
 * String, and the stored value is a number field value.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionNumberFieldValue
import app.text.util.AndroidStringResolver

/**
 * The listener and group presenter are not passed, so the base class's defaults for those
 * parameters apply.
 */
class ACForm2ScorePresenter(
    view: IACForm2FieldContract.View<String?, ACForm2SubmissionNumberFieldValue?>?,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: AndroidStringResolver,
    validator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String?, ACForm2SubmissionNumberFieldValue?>(
    view,
    field,
    form2Manager,
    keyStringMatcher,
    validator = validator,
    router = router
)
