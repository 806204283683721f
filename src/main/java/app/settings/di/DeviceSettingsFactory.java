package app.settings.di;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import ht.d_2;

import session.KeycloakAuthApi;

/**
 * Builds a new LegacySsoUseCase from device settings and the Keycloak auth API each time get() is
 * called.
 */
public final class DeviceSettingsFactory implements d_2<LegacySsoUseCase> {
    private final mt.a_2<ACDeviceSettings> settingsProvider;

    private final mt.a_2<KeycloakAuthApi> userSettingsProvider;

    public DeviceSettingsFactory(mt.a_2<ACDeviceSettings> settingsProvider, mt.a_2<KeycloakAuthApi> userSettingsProvider) {
        this.settingsProvider = settingsProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static DeviceSettingsFactory create(mt.a_2<ACDeviceSettings> settingsProvider, mt.a_2<KeycloakAuthApi> userSettingsProvider) {
        return new DeviceSettingsFactory(settingsProvider, userSettingsProvider);
    }

    public static LegacySsoUseCase newInstance(ACDeviceSettings settings, KeycloakAuthApi userSettings) {
        return new LegacySsoUseCase(settings, userSettings);
    }

    @Override
    public LegacySsoUseCase get() {
        // Both providers are queried on every call, so whether instances are shared depends on the
        // providers passed in.
        return newInstance(settingsProvider.get(), userSettingsProvider.get());
    }
}
