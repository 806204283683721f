/*
 * Options for facility visit warnings, mapped by Gson from the snake_case strings in
 * @SerializedName. The middle constant's name differs from its wire string, so JSON matching goes
 * through the annotation rather than name().
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FacilityVisitWarningOption {

    @SerializedName("enabled_facility_visit_only")
    ENABLED_FACILITY_VISIT_ONLY,

    @SerializedName("enabled_facility_and_corresponding_visits")
    ENABLED_FACILITY_VISIT_AND_CORRESPONDING_VISITS,

    @SerializedName("disabled_all")
    DISABLED_ALL;

    private static final EnumEntries<FacilityVisitWarningOption> entries;

    public static EnumEntries<FacilityVisitWarningOption> getEntries() {
        return entries;
    }

    static {
        // Built once at class load, so getEntries returns the same list on every call.
        FacilityVisitWarningOption[] facilityVisitWarningOptionValues = values();
        entries = EnumEntriesKt.enumEntries(facilityVisitWarningOptionValues);
    }
}
