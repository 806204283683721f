package app.http

import android.content.Context
import app.auth2.Credentials
import app.db.SettingRepository
import app.db2.ACDbHelper
import app.error.AuthConfig
import auth.AuthStateStore
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import device.OfflineAccess
import logging2.Logger

/**
 * Provides a [RequestContext] for authenticated API requests.
 *
 * The HTTP configuration is either one set explicitly via [setTaskRunner]
 * or built from the stored API session credentials.
 */
class SessionProvider(
    private val context: Context,
    private var httpConfig: AuthConfig,
    private val connHelper: OfflineAccess,
    private val userSettings: ACUserSettings,
    private val dbHelper: ACDbHelper,
    private val logger: Logger
) : RequestContext {

    override fun getContext(): Context = context

    override fun getUserSettings(): ACUserSettings = userSettings

    override fun getDbHelper(): ACDbHelper = dbHelper

    override fun getLogger(): Logger = logger

    /** When true, [getTaskRunner] returns the manually-set config instead of one built from stored credentials. */
    private var configOverridden = false

    /**
     * Reads the stored API session on every call; this read happens even when an explicitly set
     * config is returned.
     */
    override fun getTaskRunner(): AuthConfig {
        val user = SettingRepository<ACUser>(
            dbHelper,
            ACUser::class.java,
            "setting_api_session"
        ).loadSetting()
        // An explicitly set config takes precedence over both the token flag and the stored key
        // pair.
        if (configOverridden) return httpConfig

        return if (isEnabled(FeatureFlag2.TOKEN_AUTH)) {
            // The endpoint always comes from the constructor config, because an overridden config
            // returned above.
            Credentials(
                httpConfig.apiHost,
                AuthStateStore.getInstance(context).getAccessToken()
            )
        } else {
            // With no stored session, both keys are passed as null.
            Credentials(
                httpConfig.apiHost,
                user?.getPublicKey(),
                user?.getPrivateKey()
            )
        }
    }

    override fun setTaskRunner(value: AuthConfig) {
        // Explicitly set the config; once set, getTaskRunner() returns this value.
        httpConfig = value
        // Nothing here clears this flag, so the override lasts for this provider's lifetime.
        configOverridden = true
    }

    override fun getSessionStore(): OfflineAccess = connHelper
}
