/*
 * Creates a LegacySsoUseCase from device settings and a KeycloakAuthApi, both taken from
 * providers. Each get call fetches both values afresh and builds a new use case through
 * newInstance, which can also be called directly with ready values; create just wraps the
 * constructor.
 */
package app.settings.di;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;

import dagger.internal.Factory;

import session.KeycloakAuthApi;

public final class DeviceSettingsFactory implements Factory<LegacySsoUseCase> {
    private final javax.inject.Provider<ACDeviceSettings> settingsProvider;

    /**
     * Despite its name, this field supplies the KeycloakAuthApi passed as the use case's second
     * argument.
     */
    private final javax.inject.Provider<KeycloakAuthApi> userSettingsProvider;

    public DeviceSettingsFactory(javax.inject.Provider<ACDeviceSettings> settingsProvider, javax.inject.Provider<KeycloakAuthApi> userSettingsProvider) {
        this.settingsProvider = settingsProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    public static DeviceSettingsFactory create(javax.inject.Provider<ACDeviceSettings> settingsProvider, javax.inject.Provider<KeycloakAuthApi> userSettingsProvider) {
        return new DeviceSettingsFactory(settingsProvider, userSettingsProvider);
    }

    public static LegacySsoUseCase newInstance(ACDeviceSettings settings, KeycloakAuthApi userSettings) {
        return new LegacySsoUseCase(settings, userSettings);
    }

    @Override
    public LegacySsoUseCase get() {
        return newInstance(settingsProvider.get(), userSettingsProvider.get());
    }
}
