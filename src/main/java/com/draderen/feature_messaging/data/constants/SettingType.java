/*
 * Six channel setting choices, Members through PrivacyPolicy; getEntries returns a list built once
 * from values() at class load.
 */
package com.draderen.feature_messaging.data.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SettingType {
    Members,
    Invite,
    Notifications,
    Leave,
    Close,
    PrivacyPolicy;

    private static final EnumEntries<SettingType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SettingType> getEntries() {
        return entries;
    }
}
