/*
 * Declares a setup step that may throw IOException, plus a check.
 */
package com.draderen.core.util;

import java.io.IOException;

public interface Initializer {
    void initialize () throws IOException;
    boolean isInitialized ();
}
