/*
 * Three visibility states, also exposed as a Kotlin EnumEntries list built once from values().
 */
package app.biometric;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Visibility {
    SHOW,
    HIDE,
    NONE;

    private static final EnumEntries<Visibility> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Visibility> getEntries() {
        return ENTRIES;
    }
}
