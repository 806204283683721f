/*
 * Keeps app-level settings in their own private SharedPreferences file, which initialize opens
 * once on a single-thread worker. The typed accessors go through PreferenceHelper, which reads the
 * preferences property, so until initialize succeeds every write is skipped and every read returns
 * null. migrateKeys copies three settings across from LocalCacheStore, so both stores must be
 * initialized before it is called.
 */
package preferences

import preferences.PreferenceProvider.PreferenceHelper
import android.content.Context
import android.content.SharedPreferences
import app.json.convert.ExecutorFactory
import java.util.concurrent.Callable

internal object AppLifecycleStore : PreferenceProvider {

    private var prefs: SharedPreferences? = null

    @Synchronized
    fun initialize(context: Context): Boolean {
        // After a first success this returns true at once; a failed open leaves prefs null, so a
        // later call tries again.
        if (prefs != null) {
            return true
        }

        // Opens the preferences on a worker thread and waits for the result.
        val service = ExecutorFactory.newSinglePool("lcp_init")
        // Any exception from submit or get, including one thrown inside openPrefs, turns into a
        // false result, and the pool is shut down on both paths.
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
    fun putBoolean(key: String, value: Boolean) {
        PreferenceHelper.putBoolean(this, key, value)
    }

    fun getBoolean(key: String): Boolean? {
        return PreferenceHelper.getBoolean(this, key)
    }

    fun putString(key: String, value: String) {
        PreferenceHelper.putString(this, key, value)
    }

    fun getString(key: String): String? {
        return PreferenceHelper.getString(this, key)
    }

    fun remove(key: String) {
        PreferenceHelper.remove(this, key)
    }

    fun clearAll() {
        PreferenceHelper.clear(this)
    }

    // Key
    private const val PREF_NAME = "com.sendbird.sdk.messaging.app_lifecycle_preference"
    const val KEY_CURRENT_APPID = "KEY_CURRENT_APPID"
    const val KEY_SQLCIPHER_ENABLED = "KEY_SQLCIPHER_ENABLED"
    const val KEY_CURRENT_API_HOST = "KEY_CURRENT_API_HOST"

    // Copies the app-level keys from the local cache preferences into this store.
    fun migrateKeys() {
        // Only keys present in LocalCacheStore are copied; a missing one leaves any value already
        // here unchanged, and nothing is removed from the source.
        LocalCacheStore.getString(LocalCacheStore.KEY_CURRENT_APPID)?.let {
            putString(KEY_CURRENT_APPID, it)
        }
        LocalCacheStore.getBoolean(LocalCacheStore.KEY_SQLCIPHER_ENABLED)?.let {
            putBoolean(KEY_SQLCIPHER_ENABLED, it)
        }
        LocalCacheStore.getString(LocalCacheStore.KEY_CURRENT_API_HOST)?.let {
            putString(KEY_CURRENT_API_HOST, it)
        }
    }
}
