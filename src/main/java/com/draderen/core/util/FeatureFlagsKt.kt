/*
 * Routes each flag check through FeatureFlags.provider; the JvmName annotations give Java callers
 * distinct names.
 */
@file:JvmName("FeatureFlagsKt")

package com.draderen.core.util

fun FeatureFlag.isEnabled(): Boolean = FeatureFlags.provider.isEnabled(this)

val FeatureFlag.isEnabled: Boolean
    @JvmName("isFlagOn") get() = isEnabled()

@JvmName("isFlagEnabled")
fun isEnabled(flag: FeatureFlag): Boolean = flag.isEnabled()
