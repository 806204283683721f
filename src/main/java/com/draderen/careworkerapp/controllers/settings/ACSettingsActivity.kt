/*
 * Shows a list of settings screens, filtered by feature flags, user permissions, login
 * configuration and device biometric support, and opens the chosen one when a row is tapped. The
 * rows are built once in onCreateContent from the Setting enum, in declaration order. Each row's
 * id is its setting's ordinal, which onItemClick turns back into a Setting for openSetting to
 * dispatch. The list view is found in onLayoutInflated and is given the adapter in onContentReady.
 */
package com.draderen.careworkerapp.controllers.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import app.sectionlist.ListItemArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import com.draderen.careworkerapp.MainActivity
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.views.widgets.list.ListItem
import com.draderen.careworkerapp.views.widgets.list.item.SimpleListItem
import com.draderen.core.util.AppFeatureFlag
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import app.auth4.AuthAction

class ACSettingsActivity : ACSessionActivity(), AdapterView.OnItemClickListener {
    private lateinit var listView: ListView
    private lateinit var listAdapter: ListItemArrayAdapter

    /**
     * Declaration order is the display order, and ordinals double as row ids, so reordering
     * changes both consistently. A new value needs a branch in getSettingTitle and openSetting,
     * because both when expressions must be exhaustive.
     */
    private enum class Setting {
        CONFIG_SYNC, CHANGE_PASSWORD, RENEW_SESSION, OFFLINE_SETTINGS, IMAGE_SETTINGS, BIOMETRIC_SETTINGS, FEATURE_SETTINGS, SM_PUSH_NOTIFICATIONS_SETTING
    }

    /**
     * Used only for configuration sync. The result API requires registration before the activity
     * is started, which is why it is registered at construction.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Result is ignored
    }

    /**
     * Fetched on first access, which happens in buildSettingItems, and kept for the life of the
     * activity.
     */
    private val permissions: ACUserPermissions by lazy { sessionPresenter.getPermissions() }

    private fun getSettingTitle(settings: Setting): String {
        return when (settings) {
            Setting.CONFIG_SYNC -> getString(R.string.setting_configuration_sync_title)
            Setting.CHANGE_PASSWORD -> getString(R.string.action_change_password)
            Setting.OFFLINE_SETTINGS -> getString(R.string.offline_settings)
            Setting.RENEW_SESSION -> getString(R.string.setting_renew_session)
            Setting.IMAGE_SETTINGS -> getString(R.string.image_loading)
            Setting.BIOMETRIC_SETTINGS -> getString(R.string.biometric_login_settings)
            Setting.FEATURE_SETTINGS -> getString(R.string.new_features_beta_testing)
            Setting.SM_PUSH_NOTIFICATIONS_SETTING -> getString(R.string.secure_messaging)
        }
    }

    /**
     * Walks every Setting and skips each one whose conditions fail. The list is built once, so a
     * flag or permission change made while the screen is open does not change the rows.
     */
    private fun buildSettingItems(): List<ListItem> {
        val items = mutableListOf<ListItem>()
        val isOfflineAuthSettingEnabled = sessionPresenter.getUserContext().config.offlineConfig.isEnabled()
        // Hide change password if using Keycloak
        val isUsingKeycloak = isEnabled(FeatureFlag2.KEYCLOAK)
        val isUsingKeycloakNative = isEnabled(FeatureFlag2.KEYCLOAK_NATIVE)

        for (setting in Setting.values()) {
            // Ignore the offline settings if offline is not available.
            if (setting == Setting.OFFLINE_SETTINGS && !isOfflineAuthSettingEnabled) continue
            // Ignore the configuration sync if it's disabled
            if (setting == Setting.CONFIG_SYNC && !isConfigSyncEnabled()) continue
            // Ignore the change password if there is no edit permission
            if (setting == Setting.CHANGE_PASSWORD && (!permissions.employeePermission().editPassword() || isUsingKeycloak)) continue
            // Ignore new features beta settings for production release
            if (setting == Setting.FEATURE_SETTINGS && isProductionBuild()) continue

            // Example with the native biometrics flag, KEYCLOAK and KEYCLOAK_NATIVE all on, MFA
            // off and SSO on: the row is hidden while KEYCLOAK_HYBRID_SSO_LOGIN is off and shown
            // once it is on. Without Keycloak, none of the three Keycloak checks apply.
            if (setting == Setting.BIOMETRIC_SETTINGS) {
                // Hide Biometric Settings if the device does not support Biometrics.
                if (!isBiometricAvailable()) continue
                // FF LOGIN_AND_NATIVE_BIOMETRICS ENABLED
                if (isEnabled(FeatureFlag2.LOGIN_AND_NATIVE_BIOMETRICS)) {
                    // Disable Biometric Settings if using Keycloak and Keycloak Native FF is disabled
                    if (isUsingKeycloak && !isUsingKeycloakNative) continue
                    // Disable Biometric Settings if using Keycloak and Keycloak MFA is enabled
                    if (isUsingKeycloak && getLoginConfig().keycloakMfaConfig?.mfa?.mfaEnabled == true) continue
                    if (isEnabled(FeatureFlag2.KEYCLOAK_HYBRID_SSO_LOGIN).not()) {
                        // Disable Biometric Settings if using Keycloak and SSO is enabled
                        if (isUsingKeycloak && getLoginConfig().keycloakMfaConfig?.isSsoEnabled == true) continue
                    }
                } else {
                    // Hide Biometric Settings if the organization does not support Biometrics.
                    if (!permissions.hasFeature("BiometricAuthenticationFeature")) continue
                }
            }
            // Hide SM push notifications without the secure messaging view permission
            else if (setting == Setting.SM_PUSH_NOTIFICATIONS_SETTING && !permissions.getPermission(
                    ACPermissionType.SECURE_MESSAGING
                ).view()
            ) {
                continue
            }
            // This check runs after the chain above and hides renew session whenever
            // LOGIN_AND_NATIVE_BIOMETRICS is on, whatever the other conditions are.
            if (setting == Setting.RENEW_SESSION && isEnabled(FeatureFlag2.LOGIN_AND_NATIVE_BIOMETRICS)) continue
            // The ordinal becomes the row id, so onItemClick can index Setting.values() with it.
            items.add(SimpleListItem(setting.ordinal, getSettingTitle(setting)))
        }
        return items
    }


    /**
     * Any status other than the three errors listed, for example none enrolled, returns true, so
     * the row still shows.
     */
    private fun isBiometricAvailable(): Boolean {
        // Biometrics count as unavailable only when unsupported or without usable hardware
        val status = BiometricManager.from(this)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        return when (status) {
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> false
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> false
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> false
            else -> true
        }
    }

    /**
     * A build counts as production whenever the MOBILE_QA_BUILDS flag is off, and that hides the
     * feature flag screen.
     */
    private fun isProductionBuild(): Boolean = !isEnabled(AppFeatureFlag.MOBILE_QA_BUILDS)

    private fun isConfigSyncEnabled(): Boolean = isEnabled(FeatureFlag2.CONFIGURATION_SYNC)

    private fun openSetting(setting: Setting) {
        when (setting) {
            // Configuration sync runs inside MainActivity, which is pointed there by the start
            // location extra set to the ConfigSync action name. The launch result is discarded.
            Setting.CONFIG_SYNC -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra(
                    "extra_start_location",
                    AuthAction.ConfigSync.name
                )
                activityLauncher.launch(intent)
            }

            Setting.CHANGE_PASSWORD -> {
                analytics.logEvent(
                    PageViewEvent.SettingsEvent.CHANGE_PASSWORD_SETTING.event,
                    null
                )
                // With native biometrics login on, password change also goes through MainActivity
                // with the ChangePassword action. Otherwise the standalone change password screen
                // is opened.
                val intent = if (isEnabled(FeatureFlag2.LOGIN_AND_NATIVE_BIOMETRICS)) {
                    Intent(
                        this,
                        MainActivity::class.java
                    ).apply {
                        putExtra(
                            "extra_start_location",
                            AuthAction.ChangePassword.name
                        )
                    }
                } else {
                    Intent(this, ACChangePasswordActivity::class.java)
                }
                startActivity(intent)
            }

            Setting.OFFLINE_SETTINGS -> {
                val intent = Intent(this, ACOfflineSettingsActivity::class.java)
                startActivity(intent)
            }

            Setting.RENEW_SESSION -> {
                // The session counts as alive when the user is authenticated either online or
                // offline.
                val isSessionAlive = sessionPresenter.getUserSettings().isAuthenticated || sessionPresenter.getUserSettings().isOfflineAuthenticated
                showSessionState(isSessionAlive, R.string.cancel, false)
            }

            Setting.IMAGE_SETTINGS -> {
                val intent = Intent(this, ACImageLoadSettingActivity::class.java)
                startActivity(intent)
            }

            Setting.BIOMETRIC_SETTINGS -> {
                val intent = Intent(this, ACBiometricSettingsActivity::class.java)
                startActivity(intent)
            }

            Setting.FEATURE_SETTINGS -> {
                val intent = Intent(this, ACFeatureFlagSettingsActivity::class.java)
                startActivity(intent)
            }

            Setting.SM_PUSH_NOTIFICATIONS_SETTING -> {
                val intent = Intent(this, ACSMPushNotificationsSettingActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Attaching the adapter here needs listView from onLayoutInflated and listAdapter from
     * onCreateContent. If either lateinit field is still unset, this throws
     * UninitializedPropertyAccessException.
     */
    override fun onContentReady() {
        super.onContentReady()
        listView.adapter = listAdapter
        analytics.logEvent(PageViewEvent.SETTINGS.event, null)
    }

    override fun getLayoutResId(): Int = R.layout.activity_settings

    override fun onCreateContent(savedInstanceState: Bundle?) {
        super.onCreateContent(savedInstanceState)
        listAdapter = ListItemArrayAdapter(
            this,
            R.layout.list_item_arrow,
            buildSettingItems()
        )
    }

    override fun onPreCreate(savedInstanceState: Bundle) {
        super.onPreCreate(savedInstanceState)
    }

    /**
     * The item's id is the ordinal stored in buildSettingItems, not the position. For example,
     * with CONFIG_SYNC hidden and CHANGE_PASSWORD shown, position 0 holds id 1 and maps back to
     * CHANGE_PASSWORD.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, rowId: Long) {
        openSetting(
            Setting.values()[(listAdapter.getItem(position) as ListItem).id.toInt()]
        )
    }

    /**
     * Registering this activity as the listener routes row taps to onItemClick.
     */
    override fun onLayoutInflated(layoutResId: Int) {
        super.onLayoutInflated(layoutResId)
        listView = findViewById(R.id.list_view)
        listView.onItemClickListener = this
    }

    companion object {
        private val TAG = ACSettingsActivity::class.java.simpleName
    }

}
