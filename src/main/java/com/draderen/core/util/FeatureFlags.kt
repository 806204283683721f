package com.draderen.core.util

abstract class FeatureFlags {
    /**
     * Assigning a new provider changes every later isEnabled result.
     */
    companion object {
        /**
         * Value assigned to this variable is used as the
         * provider for any extension functions which test
         * for the enabled status of a flag in the enum.
         *
         * Initially set to LaunchDarklyFeatureFlags.
         */
        @JvmStatic
        var provider: FeatureFlagManager = LaunchDarklyFeatureFlags
    }
}
