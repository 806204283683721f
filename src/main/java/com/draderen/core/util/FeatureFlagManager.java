/*
 * Declares a feature flag service that is set up and refreshed for an application and flag
 * context, can be awaited, and then answers whether a flag is on or takes an override.
 */
package com.draderen.core.util;

import android.app.Application;

import java.util.concurrent.ExecutionException;

public interface FeatureFlagManager {
    void setup(Application application,
               FeatureFlagContext featureFlagContext);
    void refresh(Application application,
                 FeatureFlagContext featureFlagContext);
    void await(FeatureFlagContext featureFlagContext)
            throws InterruptedException, ExecutionException;

    boolean isEnabled(FeatureFlag flag);
    void setOverride (boolean isEnabled);
}
