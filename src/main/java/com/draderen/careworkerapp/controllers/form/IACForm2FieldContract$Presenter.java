package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;

public interface IACForm2FieldContract$Presenter extends IACBasePresenter {

   /**
    * Takes the same field, value and error-type triple that IACForm2FieldValueChangeListener
    * delivers.
    */
   void showFieldError(ACForm2Field field, IACForm2SubmissionFieldValue value, ACForm2FieldErrorType errorType);

   IACForm2SubmissionFieldValue getValue();

   void setFieldValue(IACForm2SubmissionFieldValue value);

   void reloadField();

   void clearValue();
}
