package com.draderen.careworkerapp.controllers.form;

import android.text.Spanned;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;
import com.draderen.core.exceptions.ACDataNotFoundException;

public interface IACForm2SubmissionDetailContract$View extends IACBaseView {

   void setTitle(String title);

   /**
    * Can throw ACDataNotFoundException for a field. The summary arrives separately as styled
    * Spanned text.
    */
   void showFieldValue(ACForm2Field field, IACForm2SubmissionFieldValue value) throws ACDataNotFoundException;

   void showSummary(Spanned summary);
}
