package com.draderen.core.util

/**
 * Reads the provider on every call, so reassigning it applies at once.
 */
fun FeatureFlag.isEnabled(): Boolean = FeatureFlags.provider.isEnabled(this)
