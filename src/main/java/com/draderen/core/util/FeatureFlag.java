package com.draderen.core.util;

/**
 * One toggle: a lookup key, display text and a default boolean.
 */
public interface FeatureFlag {
    String getKey();
    String getTitle();
    String getDescription();
    boolean getDefaultValue();
}
