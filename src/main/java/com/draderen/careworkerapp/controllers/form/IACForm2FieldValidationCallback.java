package com.draderen.careworkerapp.controllers.form;

import ot.s_2;

public interface IACForm2FieldValidationCallback {

   void onValidationPassed();

   /**
    * The failure result has the same type that IACForm2Manager.validateSection returns.
    */
   void onValidationFailed(s_2<Integer, String> result);
}
