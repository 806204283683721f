package com.draderen.core.util;

import androidx.annotation.NonNull;

/**
 * Enumeration of environments targeted by the API.
 */
public enum Environment {

    /**
     * Development Testing Server
     */
    DEV("dev", "YOUR_DEV_MOBILE_KEY"),

    /**
     * Production Server
     */
    PROD("prod", "YOUR_PROD_MOBILE_KEY"),

    /**
     * Training Server
     */
    TRAINING("training", "YOUR_PROD_MOBILE_KEY"),

    /**
     * Preview Server
     */
    PREVIEW("preview", "YOUR_PREVIEW_MOBILE_KEY"),

    /**
     * Test Server
     */
    UAT("uat", "YOUR_PREVIEW_MOBILE_KEY"),

    /**
     * Staging Server
     */
    STAGING("staging", "YOUR_STAGING_MOBILE_KEY");

    /**
     * type is the short lowercase name of each environment.
     */
    @NonNull
    private final String type;

    /**
     * Each constant holds its own key string. TRAINING has the same value as PROD, and UAT the
     * same as PREVIEW.
     */
    @NonNull
    private final String key;

    Environment(
            @NonNull String type,
            @NonNull String key
    ){
        this.type = type;
        this.key = key;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
