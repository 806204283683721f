/*
 * Keeps local-cache settings and channel sync bookkeeping in a private SharedPreferences file,
 * which initialize opens once on a single-thread worker and the preferences property then exposes.
 * Each typed put and get delegates to PreferenceHelper, so before a successful initialize writes
 * are skipped and reads return null; after it, a read returns null only for a key never stored.
 * removeSyncTokens and migrateChangelogTs are bulk resets over the key constants below.
 * AppLifecycleStore.migrateKeys reads the app id, cipher flag and API host from here.
 */
package preferences

import preferences.PreferenceProvider.PreferenceHelper
import android.content.Context
import android.content.SharedPreferences
import app.json.convert.ExecutorFactory
import java.util.concurrent.Callable

internal object LocalCacheStore : PreferenceProvider {

    private var prefs: SharedPreferences? = null

    @Synchronized
    fun initialize(context: Context): Boolean {
        // Once the file is open this returns true at once; a failed open leaves prefs null, so the
        // next call tries again.
        if (prefs != null) {
            return true
        }

        // Opens the preferences on a worker thread and waits for the result.
        val service = ExecutorFactory.newSinglePool("lcp_init")
        // get blocks the caller until openPrefs finishes; any exception becomes a false result,
        // and the pool is shut down on both paths.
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

    /**
     * Returns null for an absent key, so callers can tell an unset flag from a stored false.
     */
    fun getBoolean(key: String): Boolean? {
        return PreferenceHelper.getBoolean(this, key)
    }

    fun putInt(key: String, value: Int) {
        PreferenceHelper.putInt(this, key, value)
    }

    fun getInt(key: String): Int? {
        return PreferenceHelper.getInt(this, key)
    }

    fun putLong(key: String, value: Long) {
        PreferenceHelper.putLong(this, key, value)
    }

    fun getLong(key: String): Long? {
        return PreferenceHelper.getLong(this, key)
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
    private const val PREF_NAME = "com.sendbird.sdk.messaging.local_cache_preference"

    /**
     * A key to save an application Id.
     */
    const val KEY_CURRENT_APPID = "KEY_CURRENT_APPID"

    /**
     * A key to save a sqlCiphered enabled.
     */
    const val KEY_SQLCIPHER_ENABLED = "KEY_SQLCIPHER_ENABLED"

    /**
     * A key to save a chat api host.
     */
    const val KEY_CURRENT_API_HOST = "KEY_CURRENT_API_HOST"

    const val KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TS = "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TS"
    const val KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN = "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN"
    const val KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_LASTMESSAGE =
        "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_LASTMESSAGE"
    const val KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_CHRONOLOGICAL =
        "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_CHRONOLOGICAL"
    const val KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_ALPHABETICAL =
        "KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_ALPHABETICAL"
    const val KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_LASTMESSAGE =
        "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_LASTMESSAGE"
    const val KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_CHRONOLOGICAL =
        "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_CHRONOLOGICAL"
    const val KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_ALPHABETICAL =
        "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_ALPHABETICAL"
    const val KEY_CHANNEL_SYNC_COMPLETE = "KEY_CHANNEL_SYNC_COMPLETE"

    const val KEY_FASTEST_COMPLETED_ORDER = "KEY_FASTEST_COMPLETED_ORDER"
    const val KEY_CHANGELOG_BASE_TS = "KEY_CHANGELOG_BASE_TS"

    const val KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE = "KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE"
    const val KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL = "KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL"
    const val KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL = "KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL"

    /**
     * Removes thirteen keys: the LASTMESSAGE, CHRONOLOGICAL and ALPHABETICAL variants of the
     * synced tokens, changelog tokens and synced channel URLs, plus the completion and
     * fastest-order markers and the plain changelog token and timestamp. KEY_CHANGELOG_BASE_TS and
     * the app id, cipher and API host keys are kept.
     */
    fun removeSyncTokens() {
        remove(KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_LASTMESSAGE)
        remove(KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_CHRONOLOGICAL)
        remove(KEY_LAST_CHANNEL_SYNCED_TOKEN_FROM_ALPHABETICAL)
        remove(KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_LASTMESSAGE)
        remove(KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_CHRONOLOGICAL)
        remove(KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_ALPHABETICAL)
        remove(KEY_CHANNEL_SYNC_COMPLETE)
        remove(KEY_FASTEST_COMPLETED_ORDER)

        remove(KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN)
        remove(KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TS)

        remove(KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE)
        remove(KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL)
        remove(KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL)
    }

    fun migrateChangelogTs() {
        // Reads the base timestamp before clearAll wipes the file, then restores it. With 1000
        // stored, the file ends holding only KEY_CHANGELOG_BASE_TS = 1000; with none stored, it
        // ends empty.
        val baseTs = getLong(KEY_CHANGELOG_BASE_TS)
        clearAll()
        baseTs?.let { putLong(KEY_CHANGELOG_BASE_TS, it) }
    }
}
