/*
 * Four actions, Copy, Edit, Delete and Info; getEntries returns a list built once from values() at
 * class load.
 */
package com.draderen.feature_messaging.data.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActionType {
    Copy,
    Edit,
    Delete,
    Info;

    private static final EnumEntries<ActionType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ActionType> getEntries() {
        return entries;
    }
}
