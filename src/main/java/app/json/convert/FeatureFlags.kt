package app.json.convert

import com.draderen.core.util.FeatureFlag2

/** The app's feature flags, by key. */
internal object FeatureFlags {
    fun all(): Map<String, FeatureFlag2> = FeatureFlag2.values().associateBy { it.key }
}
