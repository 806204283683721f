/*
 * Lists form submission statuses; there is one constant for now. Gson writes it using the
 * SerializedName annotation, while getValue returns the constructor string, so the two texts must
 * be kept equal when they are edited.
 */
package com.draderen.careworkerapp.data_legacy.model.form2;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ACForm2SubmissionStatusType {
    @SerializedName("unapproved")
    UNAPPROVED("unapproved");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String value;

    ACForm2SubmissionStatusType(String value) {
        this.value = value;
    }

    public static EnumEntries<ACForm2SubmissionStatusType> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
