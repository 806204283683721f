/*
 * Dagger factory for an AuthConfig built by AppModule2.createHttpConfig from the current-user
 * SettingRepository and the ACDeviceSettings. get() resolves the user provider before the settings
 * provider, following Java's left-to-right argument evaluation. provideDeviceSyncManager rejects a
 * null result.
 */
package app.di13;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.error.AuthConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceSyncManagerFactory implements Factory<AuthConfig> {
    private final AppModule2 module;

    /**
     * Holds a provider of the repository, not of an ACUser, so this factory never reads the user;
     * it passes the SettingRepository on as it is.
     */
    private final Provider<SettingRepository<ACUser>> currentUserProvider;

    private final Provider<ACDeviceSettings> deviceSettingsProvider;

    public DeviceSyncManagerFactory(AppModule2 module,
            Provider<SettingRepository<ACUser>> currentUserProvider,
            Provider<ACDeviceSettings> deviceSettingsProvider) {
        this.module = module;
        this.currentUserProvider = currentUserProvider;
        this.deviceSettingsProvider = deviceSettingsProvider;
    }

    @Override
    public AuthConfig get() {
        // If the user provider throws, the settings provider is never called and no AuthConfig is
        // built.
        return provideDeviceSyncManager(module, currentUserProvider.get(), deviceSettingsProvider.get());
    }

    public static DeviceSyncManagerFactory create(AppModule2 module,
            Provider<SettingRepository<ACUser>> currentUserProvider,
            Provider<ACDeviceSettings> deviceSettingsProvider) {
        return new DeviceSyncManagerFactory(module, currentUserProvider, deviceSettingsProvider);
    }

    public static AuthConfig provideDeviceSyncManager(AppModule2 instance,
            SettingRepository<ACUser> currentUser, ACDeviceSettings deviceSettings) {
        return Preconditions.checkNotNullFromProvides(instance.createHttpConfig(currentUser, deviceSettings));
    }
}
