/*
 * Four notification trigger settings, ALL, OFF, MENTION_ONLY and DEFAULT; getEntries exposes a
 * list built once from values().
 */
package com.draderen.feature_messaging.data.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationTriggerType {
    ALL,
    OFF,
    MENTION_ONLY,
    DEFAULT;

    private static final EnumEntries<NotificationTriggerType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<NotificationTriggerType> getEntries() {
        return entries;
    }
}
