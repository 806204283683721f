package com.draderen.careworkerapp.controllers.form;

import kotlin.Pair;

public interface IACForm2FieldValidationCallback {

   void onAllFieldsValid();

   /**
    * The failure result has the same type that IACForm2Manager.findFirstInvalidField returns.
    */
   void onValidationFailed(Pair<Integer, String> result);
}
