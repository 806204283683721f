/*
 * Defines the two cipher directions, decryption and encryption, with a Kotlin EnumEntries list
 * built once in declaration order.
 */
package biometric;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CipherMode {
    DECRYPTION,
    ENCRYPTION;

    private static final EnumEntries<CipherMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CipherMode> getEntries() {
        return $ENTRIES;
    }
}
