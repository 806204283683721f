/*
 * Keeps user-level string settings in a private SharedPreferences file, which initialize opens
 * once on a single-thread worker and the preferences property exposes. Its string accessors and
 * clearAll go through PreferenceHelper, so before a successful initialize writes are skipped and
 * reads return null.
 */
package preferences

import preferences.PreferenceProvider.PreferenceHelper
import android.content.Context
import android.content.SharedPreferences
import app.json.convert.ExecutorFactory
import java.util.concurrent.Callable

internal object UserLifecycleStore : PreferenceProvider {

    private var prefs: SharedPreferences? = null

    @Synchronized
    fun initialize(context: Context): Boolean {
        // A store that is already open returns true; after a failed open, prefs stays null and the
        // next call tries again.
        if (prefs != null) {
            return true
        }

        // Opens the preferences on a worker thread and waits for the result.
        val service = ExecutorFactory.newSinglePool("lcp_init")
        runCatching {
            service.submit(Callable<Boolean> { openPrefs(context) }).get()
        }.onFailure {
            service.shutdown()
            return false
        }
        service.shutdown()

        return true
    }

    private fun openPrefs(context: Context): Boolean {
        prefs =
            context.applicationContext.getSharedPreferences(
                getPreferencesName(),
                Context.MODE_PRIVATE
            )
        return true
    }

    override val preferences: SharedPreferences?
        get() = prefs

    // Interface methods
    fun getPreferencesName(): String = PREF_NAME

    fun putString(key: String, value: String) {
        PreferenceHelper.putString(this, key, value)
    }

    fun getString(key: String): String? {
        return PreferenceHelper.getString(this, key)
    }

    /**
     * Empties the whole user file; the other stores use separate files and are left untouched.
     */
    fun clearAll() {
        PreferenceHelper.clear(this)
    }

    // Key
    private const val PREF_NAME = "com.sendbird.sdk.messaging.user_lifecycle_preference"
}
