/*
 * A two-value on/off switch whose Gson wire names are enabled and disabled. getEntries exposes a
 * read-only Kotlin entries list, built once from values().
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EnableState {

    @SerializedName("enabled")
    ENABLED,

    @SerializedName("disabled")
    DISABLED;


    private static final EnumEntries<EnableState> entries;

    public static EnumEntries<EnableState> getEntries() {
        return entries;
    }

    static {
        EnableState[] enableStateArrValues = values();
        entries = EnumEntriesKt.enumEntries(enableStateArrValues);
    }
}
