/*
 * Holds host and region; email and userId default to null, buildNumber to -1.
 */
package com.draderen.core.util

data class FeatureFlagContext constructor(
    val host: String,
    val region: String,
    val email: String? = null,
    val userId: Int? = null,
    val appVersion: String = "",
    val buildNumber: Int = -1,
)
