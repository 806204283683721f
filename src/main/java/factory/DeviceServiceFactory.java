package factory;

import app.db.SettingRepository;

import app.error.AuthConfig;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory class for generating a AuthConfig instance.
 */
public final class DeviceServiceFactory implements Factory<AuthConfig> {
    /**
     * Reference to the ServiceFactory instance.
     */
    private final ServiceFactory module;

    /**
     * Provider providing an instance of {@link SettingRepository<ACUser>}
     */
    private final Provider<SettingRepository<ACUser>> userStoreProvider;

    /**
     * Provider providing an instance of {@link ACDeviceSettings}
     */
    private final Provider<ACDeviceSettings> deviceSettingsProvider;

    /**
     * Creates a new instance of {@link DeviceServiceFactory} with the given parameters.
     */
    public DeviceServiceFactory(ServiceFactory module,
                                Provider<SettingRepository<ACUser>> userStoreProvider,
                                Provider<ACDeviceSettings> deviceSettingsProvider) {
        this.module = module;
        this.userStoreProvider = userStoreProvider;
        this.deviceSettingsProvider = deviceSettingsProvider;
    }

    /**
     * Creates a new instance of {@link DeviceServiceFactory} with the given parameters.
     */
    public static DeviceServiceFactory create(ServiceFactory module,
                                              Provider<SettingRepository<ACUser>> userStoreProvider,
                                              Provider<ACDeviceSettings> deviceSettingsProvider) {
        return new DeviceServiceFactory(module, userStoreProvider, deviceSettingsProvider);
    }

    /**
     * Provides an instance of {@link AuthConfig}
     */
    public static AuthConfig provide(ServiceFactory instance,
                                     SettingRepository<ACUser> userStore,
                                     ACDeviceSettings deviceSettings) {
        // A null from createHttpConfig becomes a NullPointerException, so AuthConfig consumers
        // never see null.
        return Preconditions.checkNotNullFromProvides(instance.createHttpConfig(userStore, deviceSettings));
    }

    /**
     * Returns an instance of {@link AuthConfig}.
     */
    @Override
    public AuthConfig get() {
        // Builds a new AuthConfig per call from the user store and device settings. In
        // SessionComponents both inputs are cached, so every AuthConfig shares them while the
        // AuthConfig itself is rebuilt for each RequestContext.
        return provide(
                module,
                userStoreProvider.get(),
                deviceSettingsProvider.get());
    }
}
