/*
 * Lists the three kinds of error a form field check can report; getEntries returns the Kotlin
 * entry list, built once from values().
 */
package com.draderen.careworkerapp.data_legacy.model.form2;

import java.io.Serializable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ACForm2FieldErrorType implements Serializable {
    REQUIRED,
    VALIDATION,
    INVALID_FORMAT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ACForm2FieldErrorType> getEntries() {
        return $ENTRIES;
    }
}
