package com.draderen.careworkerapp.controllers.form.subform_history;

import ut.a_2;
import ut.b_2;

public enum SubformEntryState {

   MISSING_REQUIRED_FIELDS,
   COMPLETED,
   HISTORICAL;

   /**
    * Built once from values(), so getEntries returns the same object on every call.
    */
   private static final a_2 ENTRIES = b_2.a(values());

   public static a_2<SubformEntryState> getEntries() {
      return ENTRIES;
   }
}
