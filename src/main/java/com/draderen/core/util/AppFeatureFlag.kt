/*
 * Enumerates the app's feature flags with key, title and description; entries that omit
 * defaultValue default to false.
 */
package com.draderen.core.util

enum class AppFeatureFlag(
    override val key: String,
    override val title: String,
    override val description: String,
    override val defaultValue: Boolean = false
) : FeatureFlag {
    MOBILE_QA_BUILDS(
        title = "Mobile QA Builds",
        description = "Mobile QA build Feature Flag",
        key = "mobile-qa-builds",
    )
}
