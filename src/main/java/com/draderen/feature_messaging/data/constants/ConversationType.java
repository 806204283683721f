/*
 * Four conversation kinds; getEntries returns the Kotlin entries list, created once from values()
 * when the enum loads.
 */
package com.draderen.feature_messaging.data.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConversationType {
    Direct,
    Group,
    EditMembers,
    Layla;

    private static final EnumEntries<ConversationType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ConversationType> getEntries() {
        return entries;
    }
}
