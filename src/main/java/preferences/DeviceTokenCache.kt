/*
 * Persists push tokens as one string set per PushTokenType, keyed by the type's value, in a
 * private preferences file, along with a lastDeletedAt timestamp. Adding and removing read the
 * current set through getTokens, build a new set and write it back. @Synchronized keeps these
 * read-modify-write steps from interleaving on one instance.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import com.sendbird.android.push.PushTokenType

internal class DeviceTokenCache(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREF_NAME, Context.MODE_PRIVATE
    )

    @Synchronized
    fun addTokens(pushTokenType: PushTokenType, tokens: Collection<String>) {
        // Set union drops duplicates: stored {a, b} plus [b, c] is written as {a, b, c}.
        prefs.edit()
            .putStringSet(
                // tokens are stored separately per token type
                pushTokenType.value,
                getTokens(pushTokenType).plus(tokens)
            )
            .apply()
    }

    @Synchronized
    fun removeTokens(pushTokenType: PushTokenType, tokens: Collection<String>) {
        prefs.edit()
            .putStringSet(
                pushTokenType.value,
                getTokens(pushTokenType).minus(tokens.toSet())
            )
            .apply()
    }

    fun getTokens(pushTokenType: PushTokenType): Set<String> =
        prefs.getStringSet(pushTokenType.value, mutableSetOf())
            ?.toSet() ?: setOf()

    @Synchronized
    fun clearAllTokens() {
        // Removes only the per-type keys, so lastDeletedAt survives, unlike clearTokens, which
        // wipes the whole file.
        prefs.edit().apply { PushTokenType.values().forEach { remove(it.value) } }.apply()
    }

    @Synchronized
    fun clearTokens() {
        prefs.edit()
            .clear()
            .apply()
    }

    var lastDeletedAt: Long
        get() = prefs.getLong(KEY_LAST_DELETED_AT, 0L)
        set(value) = prefs.edit().putLong(KEY_LAST_DELETED_AT, value).apply()

    companion object {
        private const val PREF_NAME = "com.sendbird.sdk.messaging.device_token_cache_preference"
        private const val KEY_LAST_DELETED_AT = "device_token_last_deleted_at"
    }
}
