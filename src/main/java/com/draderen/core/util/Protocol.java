package com.draderen.core.util;

import androidx.annotation.NonNull;

/**
 * Enumeration of protocols targeted by the API.
 */
public enum Protocol {

    /**
     * HTTP Insecure Protocol
     */
    HTTP("http://"),

    /**
     * HTTPS Secure Protocol
     */
    HTTPS("https://");

    @NonNull
    private final String url;

    /**
     * The value already ends with "://", so a host name is appended with nothing in between.
     */
    Protocol(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public String getUrl() {
        return url;
    }
}
