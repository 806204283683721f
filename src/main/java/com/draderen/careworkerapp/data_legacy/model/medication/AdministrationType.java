/*
 * Two administration modes, each carrying a fixed string key returned by getKey.
 */
package com.draderen.careworkerapp.data_legacy.model.medication;

public enum AdministrationType {
    ASSISTED("performer"),
    NOT_ASSISTED("witness");

    private final String key;
    AdministrationType(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
