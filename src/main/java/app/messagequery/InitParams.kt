package app.messagequery

import android.content.Context
import app.chat2.ChatLogLevel
import app.session2.ClientComponents
import encryption.CryptoConfig

/**
 * How the chat client is set up: the chat application's id, the app context, and whether
 * channels and messages are also kept in a local cache.
 */
data class InitParams @JvmOverloads constructor(
    val appId: String,
    val context: Context,
    var useLocalCaching: Boolean,
    var localCacheConfig: LocalCacheConfig = LocalCacheConfig(),
    var apiHost: String? = null,
    var environment: String = "",
    val cryptoConfig: CryptoConfig = CryptoConfig(),
    var foregroundOnInit: Boolean = true,
    var logLevel: ChatLogLevel = ChatLogLevel.WARN
) {
    /** Builds the chat client; kept apart from the data fields, so copy() leaves it to the caller. */
    var chatMainFactory: ClientComponents = ClientComponents()

    /** Takes the settings of newer params for the same application. */
    fun updateFrom(other: InitParams) {
        useLocalCaching = other.useLocalCaching
        localCacheConfig = other.localCacheConfig
        apiHost = other.apiHost
        environment = other.environment
    }
}

/** Settings of the local cache. */
data class LocalCacheConfig(val isEnabled: Boolean = true, val sqlcipherConfig: CryptoConfig? = null)
