/*
 * Lists the clock-in/out visit warning modes. Each @SerializedName ties a constant to its wire
 * string for Gson, so renaming a constant leaves JSON unaffected, but changing a string stops
 * existing data from parsing.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ClockInOutVisitWarningState {
    @SerializedName("enabled_clock_in_and_out")
    ENABLED_CLOCK_IN_AND_OUT,
    @SerializedName("enabled_clock_in_only")
    ENABLED_CLOCK_IN_ONLY,
    @SerializedName("disabled")
    DISABLED;

    private static final EnumEntries<ClockInOutVisitWarningState> entries;

    public static EnumEntries<ClockInOutVisitWarningState> getEntries() {
        return entries;
    }

    static {
        // entries is built once from values() when the class loads.
        ClockInOutVisitWarningState[] clockInOutVisitWarningStateArrValues = values();
        entries = EnumEntriesKt.enumEntries(clockInOutVisitWarningStateArrValues);
    }
}
