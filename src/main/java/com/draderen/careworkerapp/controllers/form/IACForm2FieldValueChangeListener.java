/*
 * Callback that receives a form field together with its new submission value and an error type
 * whenever that field's value changes.
 */
package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;

public interface IACForm2FieldValueChangeListener {

   void onFieldValueChanged(ACForm2Field field, IACForm2SubmissionFieldValue value, ACForm2FieldErrorType errorType);
}
