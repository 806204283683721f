/*
 * Keeps device-wide settings in a private SharedPreferences file through the put and get helpers
 * of ACSharedPreferences. Because clear is overridden to do nothing, these values survive a
 * general reset. It stores the host name and its history, a lazily created device UUID, biometric
 * flags, the last e-mail, the region, and SSO and Keycloak settings, the last two held as Gson
 * JSON strings. setPublicFeatures turns a server feature list into the SSO and biometric flags.
 */
package com.draderen.careworkerapp.data_legacy.model.settings;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACFeature;
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakConfig;
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakMFA;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import hostname.HostNameResolver;

import java.util.List;
import java.util.UUID;

@Instrumented
public class ACDeviceSettings extends ACSharedPreferences {

    /**
     * Used as the preferences file name, so renaming it hides every value already saved on the
     * device.
     */
    public static final String DEVICE_PREFS_NAME = "com.draderen.careworkerapp.ACLocalSettings";
    public static final String KEY_BUILD_VERSION = "prefs_key_build_version";
    public static final String KEY_STORE_NAME = "ac_key_biometrics_password";
    private static final String KEY_LAST_EMAIL = "prefs_key_last_email";
    private static final String KEY_HOST_SSO_SUPPORT = "prefs_key_host_support_sso";
    private static final String KEY_HOST_SSO_COGNITO_SUPPORT = "prefs_key_host_support_sso_cognito";
    private static final String KEY_HOST_SSO_KEYCLOAK_CONFIG = "prefs_key_host_sso_keycloak_config";
    private static final String KEY_KEYCLOAK_MFA_CONFIG = "prefs_key_keycloak_mfa_config";
    private static final String KEY_HOST_NAME = "prefs_key_host_name";
    private static final String KEY_HOST_NAME_HISTORY = "prefs_key_host_name_history";
    private static final String KEY_BIOMETRICS_PASSWORD = "prefs_key_biometrics_password";
    private static final String KEY_BIOMETRICS_SHOULD_SHOW_DIALOG = "prefs_key_biometrics_should_show_dialog";
    private static final String KEY_BIOMETRICS_SHOULD_SHOW_ONBOARDING = "prefs_key_biometrics_should_show_onboarding";
    private static final String KEY_BIOMETRIC_AUTH_ENABLED = "prefs_key_biometric_auth_enabled";
    private static final String KEY_BIOMETRICS_SETTING_IS_ENABLED = "prefs_key_biometric_setting_enabled";
    private static final String KEY_DEVICE_UUID = "prefs_key_device_uuid";
    private static final String KEY_USER_FULL_NAME = "prefs_key_user_full_name";
    private static final String KEY_REGION = "prefs_key_region";

    /**
     * Kept for HostNameResolver, which supplies a host name when none is stored.
     */
    private final Context context;

    public ACDeviceSettings(Context context) {
        super(context.getSharedPreferences(DEVICE_PREFS_NAME, Context.MODE_PRIVATE));
        this.context = context;
    }

    //region Private Setters

    private void setSsoCognitoSupport(final Boolean ssoCognitoSupport) {
        putBool(KEY_HOST_SSO_COGNITO_SUPPORT, ssoCognitoSupport);
    }

    private void setSsoSupport(final Boolean ssoSupport) {
        putBool(KEY_HOST_SSO_SUPPORT, ssoSupport);
    }

    //endregion

    public void addHostNameToHistory(String newHostName) {
        // History is a single comma-separated string. Starting from null, adding "host1" and then
        // "host2" stores "host1, host2".
        String hostNameHistory = getHostNameHistory();
        if (hostNameHistory == null) {
            putString(KEY_HOST_NAME_HISTORY, newHostName);
        } else if (!hostNameHistory.contains(newHostName)) {
            putString(KEY_HOST_NAME_HISTORY, String.format("%s, %s", hostNameHistory, newHostName));
        }
    }

    @Override
    public void clear() {
        // Device settings are kept on clear
    }

    public Boolean getBiometricFeatureEnabled() {
        return getBool(KEY_BIOMETRIC_AUTH_ENABLED, false);
    }

    public String getBuildVersion() {
        return getString(KEY_BUILD_VERSION, "");
    }

    public String getDeviceUUID() {
        // Created on first use and then persisted. Later calls return the same id until the app's
        // data is removed.
        String guid = getString(KEY_DEVICE_UUID, null);

        if (guid == null) {
            guid = UUID.randomUUID().toString();
            putString(KEY_DEVICE_UUID, guid);
        }

        return guid;
    }

    @SuppressWarnings({"unused"})
    public String getEncryptedPassword() {
        return getString(KEY_BIOMETRICS_PASSWORD, "");
    }

    public String getHostName() {
        // When nothing is stored, the resolver's host name is saved through setHostName, so it is
        // normalised in storage from then on.
        String hostname = getString(KEY_HOST_NAME, "");

        if (hostname.isEmpty()) {
            hostname = HostNameResolver.from(context).getHostName();
            setHostName(hostname);
        }
        return hostname;
    }

    public String getHostNameHistory() {
        return getString(KEY_HOST_NAME_HISTORY, null);
    }

    public boolean getIsBiometricsSettingEnabled() {
        return getBool(KEY_BIOMETRICS_SETTING_IS_ENABLED, false);
    }

    /**
     * Returns null when no config was ever saved, and otherwise rebuilds it from the stored JSON.
     */
    public KeycloakConfig getKeycloakConfig() {
        String jsonValue = getString(KEY_HOST_SSO_KEYCLOAK_CONFIG, null);
        if (jsonValue != null) {
            Gson gson = new Gson();
            KeycloakConfig keycloakConfig = GsonInstrumentation.fromJson(gson, jsonValue, KeycloakConfig.class);

            return keycloakConfig;
        } else {
            return null;
        }
    }

    public KeycloakMFA getKeycloakMfaConfig() {
        String jsonValue = getString(KEY_KEYCLOAK_MFA_CONFIG, null);
        if (jsonValue != null) {
            Gson gson = new Gson();
            KeycloakMFA mfaConfig = GsonInstrumentation.fromJson(gson, jsonValue, KeycloakMFA.class);

            return mfaConfig;
        } else {
            return null;
        }
    }

    public String getLastEmail() {
        return getString(KEY_LAST_EMAIL, "");
    }

    public String getRegion() {
        return getString(KEY_REGION, "");
    }

    public boolean getShouldShowBiometricOnboarding() {
        // Defaults to true, so onboarding is shown until something turns this flag off.
        return getBool(KEY_BIOMETRICS_SHOULD_SHOW_ONBOARDING, true);
    }

    @Deprecated
    public boolean getShouldShowBiometricsDialog() {

        return getBool(KEY_BIOMETRICS_SHOULD_SHOW_DIALOG, true);
    }

    public Boolean getSsoCognitoSupport() {
        return getBool(KEY_HOST_SSO_COGNITO_SUPPORT, false);
    }

    public Boolean getSsoSupport() {
        return getBool(KEY_HOST_SSO_SUPPORT, false);
    }

    public String getUserFullName() {
        return getString(KEY_USER_FULL_NAME, "");
    }

    public boolean isSetupComplete() {
        // Goes through getHostName, which may resolve and persist a host name, so this can become
        // true without an explicit setHostName call.
        return !getHostName().isEmpty();
    }

    public void setBiometricFeatureEnabled(final Boolean biometricAuthEnabled) {
        putBool(KEY_BIOMETRIC_AUTH_ENABLED, biometricAuthEnabled);
    }

    public void setBuildVersion(final String buildVersion) {
        // A null build version leaves the previous value in place.
        if (buildVersion != null) {
            putString(KEY_BUILD_VERSION, buildVersion);
        }
    }

    public void setEncryptedPassword(final String encryptedPassword) {
        putString(KEY_BIOMETRICS_PASSWORD, encryptedPassword);
    }

    public void setHostName(String newHostName) {
        // Removes all whitespace and lower-cases the name, so " My Host " is stored as "myhost".
        newHostName = newHostName.replaceAll("\\s", "").toLowerCase();
        putString(KEY_HOST_NAME, newHostName);
    }

    public void setIsBiometricsSettingEnabled(boolean isBiometricsEnabled) {
        putBool(KEY_BIOMETRICS_SETTING_IS_ENABLED, isBiometricsEnabled);

        // Only enabling changes the dialog and onboarding flags, setting both to false. Disabling
        // leaves them as they were.
        if (isBiometricsEnabled) {
            setShouldShowBiometricsDialog(false);
        }

        if (isBiometricsEnabled) {
            setShouldShowBiometricsOnboarding(false);
        }
    }

    public void setKeycloakConfig(KeycloakConfig keycloakConfig) {
        // Passing null leaves the previously saved JSON untouched, and none of the shown setters
        // remove it.
        if (keycloakConfig != null) {
            Gson gson = new Gson();
            String jsonValue = GsonInstrumentation.toJson(gson, keycloakConfig);

            putString(KEY_HOST_SSO_KEYCLOAK_CONFIG, jsonValue);
        }
    }

    public void setKeycloakMfaConfig(KeycloakMFA mfaMethod) {
        if (mfaMethod != null) {
            Gson gson = new Gson();
            String jsonValue = GsonInstrumentation.toJson(gson, mfaMethod);

            putString(KEY_KEYCLOAK_MFA_CONFIG, jsonValue);
        }
    }

    public void setLastEmail(String lastEmail) {
        putString(KEY_LAST_EMAIL, lastEmail);
    }

    public void setPublicFeatures(List<ACFeature> features) {
        // Reset the SSO toggles before applying the features.
        setSsoSupport(false);
        setSsoCognitoSupport(false);

        // If the same code appears more than once, the last entry's isActive value wins.
        for (ACFeature feature : features) {
            if (feature.getCode().equals("SingleSignOnFeature")) {
                setSsoSupport(feature.isActive());
            }

            if (feature.getCode().equals("SingleSignOnCognitoFeature")) {
                setSsoCognitoSupport(feature.isActive());
            }

            if (feature.getCode().equals("BiometricAuthenticationFeature")) {
                setBiometricFeatureEnabled(feature.isActive());
            }
        }
    }

    public void setRegion(String region) {
        putString(KEY_REGION, region);
    }

    @Deprecated
    public void setShouldShowBiometricsDialog(boolean shouldShowBiometricsDialog) {
        putBool(KEY_BIOMETRICS_SHOULD_SHOW_DIALOG, shouldShowBiometricsDialog);
    }

    public void setShouldShowBiometricsOnboarding(boolean shouldShowOnboarding) {
        putBool(KEY_BIOMETRICS_SHOULD_SHOW_ONBOARDING, shouldShowOnboarding);
    }

    public void setUserFullName(String fullName) {
        putString(KEY_USER_FULL_NAME, fullName);
    }
}
