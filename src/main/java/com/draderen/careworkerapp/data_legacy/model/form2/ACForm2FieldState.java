/*
 * Lists the five display states of a form field, with the Kotlin entry list built once from
 * values().
 */
package com.draderen.careworkerapp.data_legacy.model.form2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ACForm2FieldState {
    SELECTED,
    ERROR,
    DISABLED,
    DEFAULT,
    PREVIEW;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ACForm2FieldState> getEntries() {
        return $ENTRIES;
    }
}
