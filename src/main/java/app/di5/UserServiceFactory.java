/*
 * Supplies AuthConfig from DataModule.provideHttpConfig, using the ACUser setting repository and
 * ACDeviceSettings. get fetches both and calls provideUserService. The component uses this factory
 * as authConfigProvider for the sync service factory, and also calls provideUserService itself
 * inside createUserService.
 */
package app.di5;

import app.db.SettingRepository;
import app.error.AuthConfig;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

public final class UserServiceFactory implements dagger.internal.Factory<AuthConfig> {
    private final DataModule module;
    /**
     * Cached in the component, so repeated gets pass the same repository.
     */
    private final javax.inject.Provider<SettingRepository<ACUser>> userCacheProvider;
    /**
     * Also cached in the component, where it is built once from contextProvider.
     */
    private final javax.inject.Provider<ACDeviceSettings> deviceSettingsProvider;

    public UserServiceFactory(DataModule dataModule, javax.inject.Provider<SettingRepository<ACUser>> userCacheProvider,
                              javax.inject.Provider<ACDeviceSettings> deviceSettingsProvider) {
        this.module = dataModule;
        this.userCacheProvider = userCacheProvider;
        this.deviceSettingsProvider = deviceSettingsProvider;
    }

    public static UserServiceFactory create(DataModule dataModule,
                                            javax.inject.Provider<SettingRepository<ACUser>> userCacheProvider,
                                            javax.inject.Provider<ACDeviceSettings> deviceSettingsProvider) {
        return new UserServiceFactory(dataModule, userCacheProvider, deviceSettingsProvider);
    }

    /**
     * Also called directly by the component. The result passes through dagger.internal.Preconditions.checkNotNullFromProvides first.
     */
    public static AuthConfig provideUserService(DataModule dataModule,
                                                SettingRepository<ACUser> userCache,
                                                ACDeviceSettings deviceSettings) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideHttpConfig(userCache, deviceSettings));
    }

    @Override
    public AuthConfig get() {
        // No caching here: each get calls provideHttpConfig again, though both inputs come from
        // cached providers.
        return provideUserService(module, userCacheProvider.get(), deviceSettingsProvider.get());
    }
}
