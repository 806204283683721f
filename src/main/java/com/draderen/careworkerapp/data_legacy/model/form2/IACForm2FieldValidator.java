/*
 * Checks a submitted value against its form field and reports the kind of error it finds.
 */
package com.draderen.careworkerapp.data_legacy.model.form2;

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;

public interface IACForm2FieldValidator {
    ACForm2FieldErrorType validate(ACForm2Field field, IACForm2SubmissionFieldValue value);
}
