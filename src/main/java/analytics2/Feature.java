/*
 * Lists the analytics feature switches, each with a label string; getEntries returns one entry
 * list that is built from values() once, when the class loads.
 */
package analytics2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Feature {
    MOBILE_OFFLINE_IMPROVEMENTS("MobileOfflineImprovements"),
    MOBILE_INVESTIGATION("MobileInvestigation"),
    KEYCLOAK("Keycloak");
    
    private static final EnumEntries<Feature> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    Feature(String label) {
        this.label = label;
    }

    public static EnumEntries<Feature> getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
