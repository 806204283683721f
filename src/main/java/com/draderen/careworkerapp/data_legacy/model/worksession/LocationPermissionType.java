/*
 * Three levels of location permission, FINE, COURSE or NONE; getEntries returns an entry list
 * built once from values() and shared by every caller.
 */
package com.draderen.careworkerapp.data_legacy.model.worksession;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LocationPermissionType {
    FINE,
    COURSE,
    NONE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LocationPermissionType> getEntries() {
        return $ENTRIES;
    }
}
