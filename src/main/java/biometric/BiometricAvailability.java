/*
 * Lists the four biometric availability states and exposes them as a Kotlin EnumEntries list,
 * built once from values() in declaration order.
 */
package biometric;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BiometricAvailability {
    READY,
    NOT_AVAILABLE,
    TEMPORARY_NOT_AVAILABLE,
    AVAILABLE_BUT_NOT_ENROLLED;

    private static final EnumEntries<BiometricAvailability> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BiometricAvailability> getEntries() {
        return $ENTRIES;
    }
}
