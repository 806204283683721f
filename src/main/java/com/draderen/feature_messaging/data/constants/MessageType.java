/*
 * Two message owners, current user or other user; getEntries returns a list built once from
 * values() at class load.
 */
package com.draderen.feature_messaging.data.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MessageType {
    CurrentUser,
    OtherUser;

    private static final EnumEntries<MessageType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MessageType> getEntries() {
        return entries;
    }
}
