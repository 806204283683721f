/*
 * Persists an AppAuth AuthState as JSON in encrypted shared preferences and keeps one in-memory
 * copy of it. Access, id and pass-key strings sit beside it in the same file. getState loads once
 * and caches the result. The apply methods mutate that cached instance, write it back with a
 * synchronous commit under a lock, then store it as the cache. The token setters write
 * asynchronously and never touch the AuthState JSON.
 */
package auth

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme
import androidx.security.crypto.MasterKeys
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse
import org.json.JSONException

class AuthStateStore(private val context: Context) {

    companion object {
        /**
         * Reuses the instance behind the weak reference while it is alive. Otherwise it builds one
         * on the application context, so no Activity is retained. An instance built after
         * collection starts with an empty cache and reloads from preferences.
         */
        fun getInstance(context: Context): AuthStateStore {
            stateRef.get().get()?.let { return it }
            val store = AuthStateStore(context.applicationContext)
            stateRef.set(WeakReference(store))
            return store
        }

        private val stateRef = AtomicReference(WeakReference<AuthStateStore>(null))
    }

    private val masterKeyAlias by lazy {
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    }

    /**
     * This is a getter, so each access builds a new EncryptedSharedPreferences over the same file.
     * Keys are encrypted with AES-256-SIV and values with AES-256-GCM.
     */
    private val preferences
        get() = EncryptedSharedPreferences.create("AlayaAuthStatePref", masterKeyAlias, context, PrefKeyEncryptionScheme.AES256_SIV, PrefValueEncryptionScheme.AES256_GCM)

    /**
     * The lock serializes reads and writes of the "state" entry; the token setters do not take it.
     */
    private val lock = ReentrantLock()
    private val cachedState = AtomicReference<AuthState>()
    
    private fun loadState(): AuthState {
        return lock.withLock {
            // A missing entry, or JSON that fails to parse, yields a fresh empty AuthState instead
            // of an error.
            val currentStateJson = preferences.getString("state", null) 
                ?: return AuthState()

            try {
                AuthState.jsonDeserialize(currentStateJson)
            } catch (ex: JSONException) {
                AuthState()
            }
        }
    }

    private fun saveState(state: AuthState?) {
        // note: it can trigger an exception

        lock.withLock {

            preferences.edit().apply {
                // Null removes the entry rather than storing an empty value.
                if(state == null) {
                    remove("state")
                }
                else {
                    putString("state", state.jsonSerializeString())
                }

                // commit is synchronous and reports success, so a failed write reaches the caller
                // before updateState touches the cache.
                if (!commit()) {
                    throw IllegalStateException("Failed to write state to shared prefs")
                }
            }
        }
    }

    fun getState(): AuthState {
        // If two threads miss the cache together, both load, but compareAndSet admits only the
        // first. The other returns the winner's object, so all callers share one AuthState.
        return if (cachedState.get() != null) {
            cachedState.get()
        } else {
            val newState = loadState()
            if (!cachedState.compareAndSet(null, newState)) {
                cachedState.get()
            } else newState
        }
    }

    /**
     * Saving runs first, so a failed commit leaves the cache unchanged; the same state is returned
     * for chaining.
     */
    fun updateState(newState: AuthState) = newState.also { state ->
        saveState(newState)
        cachedState.set(state)
    }

    /**
     * Stores only non-null access and id tokens under their own keys. A null response does
     * nothing.
     */
    fun saveTokenResponse(tokenResponse: TokenResponse?) {
        tokenResponse?.let {
            tokenResponse.accessToken?.let { setAccessToken(it) }
            tokenResponse.idToken?.let { setIdToken(it) }
        }
    }

    /**
     * update mutates the shared cached object in place before persisting, so holders of getState's
     * instance see the change even if the save then throws.
     */
    fun applyAuthorizationResponse(
        authorization: AuthorizationResponse?,
        exception: AuthorizationException?
    ): AuthState {
        return getState()
            .apply { update(authorization, exception) }
            .let(::updateState)
    }

    fun applyTokenResponse(
        response: TokenResponse?,
        exception: AuthorizationException?
    ): AuthState {
        return getState()
            .apply { update(response, exception) }
            .let(::updateState)
    }


    /* Credential Storage */

    fun getAccessToken(): String? = preferences.getString("access_key", null)

    /**
     * apply writes in the background and reports no failure, unlike the commit in saveState.
     */
    fun setAccessToken(token: String) {
        preferences.edit().apply {
            putString("access_key", token)
            apply()
        }
    }

    fun getIdToken(): String? = preferences.getString("id_key", null)

    fun setIdToken(token: String) {
        preferences.edit().apply {
            putString("id_key", token)
            apply()
        }
    }

    fun getPassKey(): String? = preferences.getString("pass_key", null)

    fun setPassKey(passKey: String) {
        preferences.edit().apply {
            putString("pass_key", passKey)
            apply()
        }
    }
    fun clearPassKey() {
        preferences.edit().apply {
            putString("pass_key", "")
            apply()
        }
    }
    fun clearTokens() {
        preferences.edit().apply {
            putString("access_key", null)
            putString("refresh_key", null)
            apply()
        }
    }

}
