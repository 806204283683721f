/*
 * Eight delivery states from NONE to SCHEDULED, in declaration order; getEntries returns a list
 * built once from values().
 */
package com.draderen.feature_messaging.data.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DeliveryStatus {
    NONE,
    PENDING,
    FAILED,
    SUCCEEDED,
    CANCELED,
    READ,
    DELIVERED,
    SCHEDULED;

    private static final EnumEntries<DeliveryStatus> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DeliveryStatus> getEntries() {
        return entries;
    }
}
