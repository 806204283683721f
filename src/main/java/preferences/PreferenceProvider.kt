/*
 * Sets the contract a store meets by exposing a nullable SharedPreferences, and PreferenceHelper
 * implements typed reads and writes once against any such provider. Every helper reaches the
 * preferences through that property, so a null value makes writes and removals silent no-ops and
 * makes reads return null. Writes use apply, which updates the in-memory values at once and writes
 * to disk in the background.
 */
package preferences

import android.content.SharedPreferences

internal interface PreferenceProvider {
    /**
     * Null until the owning store has opened its file; the helpers below treat null as not ready.
     */
    val preferences: SharedPreferences?

    object PreferenceHelper {

        // Hook for an initialization check; currently performs none.
        private fun checkInit(prefProvider: PreferenceProvider) {
        }

        fun clear(prefProvider: PreferenceProvider) {
            checkInit(prefProvider)

            prefProvider.preferences?.edit()?.clear()?.apply()
        }

        /// Boolean
        @JvmStatic
        fun putBoolean(prefProvider: PreferenceProvider, key: String, value: Boolean) {
            checkInit(prefProvider)

            prefProvider.preferences?.edit()?.let {
                it.putBoolean(key, value).apply()
            }
        }
        fun getBoolean(prefProvider: PreferenceProvider, key: String): Boolean? {
            checkInit(prefProvider)

            // contains separates absent from stored: a stored false returns false and an absent
            // key returns null, so the false default passed to getBoolean never marks a missing
            // key.
            prefProvider.preferences?.let {
                return if (it.contains(key)) {
                    it.getBoolean(key, false)
                } else null
            }

            // Reached only when the provider has no preferences yet.
            return null
        }

        /// Int
        fun putInt(prefProvider: PreferenceProvider, key: String, value: Int) {
            checkInit(prefProvider)

            prefProvider.preferences?.edit()?.let {
                it.putInt(key, value).apply()
            }
        }
        fun getInt(prefProvider: PreferenceProvider, key: String): Int? {
            checkInit(prefProvider)

            prefProvider.preferences?.let {
                return if (it.contains(key)) {
                    it.getInt(key, 0)
                } else null
            }

            return null
        }

        /// Long
        fun putLong(prefProvider: PreferenceProvider, key: String, value: Long) {
            checkInit(prefProvider)

            prefProvider.preferences?.edit()?.let {
                it.putLong(key, value).apply()
            }
        }
        fun getLong(prefProvider: PreferenceProvider, key: String): Long? {
            checkInit(prefProvider)

            prefProvider.preferences?.let {
                return if (it.contains(key)) {
                    it.getLong(key, 0)
                } else null
            }

            return null
        }

        /// String
        fun putString(prefProvider: PreferenceProvider, key: String, value: String) {
            checkInit(prefProvider)

            prefProvider.preferences?.edit()?.let {
                it.putString(key, value).apply()
            }
        }
        fun getString(prefProvider: PreferenceProvider, key: String): String? {
            checkInit(prefProvider)

            prefProvider.preferences?.let {
                return if (it.contains(key)) {
                    it.getString(key, "")
                } else null
            }

            return null
        }

        fun remove(prefProvider: PreferenceProvider, key: String) {
            checkInit(prefProvider)

            prefProvider.preferences?.let {
                // Opens an editor only when the key exists, so removing an absent key writes
                // nothing.
                if (it.contains(key)) {
                    it.edit().remove(key).apply()
                }
            }
        }
    }
}
