package com.draderen.careworkerapp.fragments.patient.sticky;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;

public interface IACClientDisplayFormContract$Router {
   /**
    * formId is boxed and may be null, while clientId and pageMode are always present.
    */
   void openForm(int accessFlags, int clientId, int pageMode, Integer formId, String formName, ACForm2 formType, String formTitle);
}
