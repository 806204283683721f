/*
 * States a subform entry can be in (missing required fields, completed, or historical), with
 * getEntries exposing them as Kotlin enum entries.
 */
package com.draderen.careworkerapp.controllers.form.subform_history;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubformEntryState {

   MISSING_REQUIRED_FIELDS,
   COMPLETED,
   HISTORICAL;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<SubformEntryState> getEntries() {
      return ENTRIES;
   }
}
