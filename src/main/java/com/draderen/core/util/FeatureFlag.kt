/*
 * An on/off feature: key, title, description and default state.
 */
package com.draderen.core.util

interface FeatureFlag {
    val key: String
    val title: String
    val description: String
    val defaultValue: Boolean
}
