package app.di5;

import app.db.SettingRepository;
import app.error.AuthConfig;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

/**
 * Supplies AuthConfig from provideHttpConfig, built from the ACUser setting repository and the
 * device settings.
 */
public final class UserServiceFactory implements ht.d_2<AuthConfig> {
    private final DataModule module;
    private final mt.a_2<SettingRepository<ACUser>> userCacheProvider;
    private final mt.a_2<ACDeviceSettings> deviceSettingsProvider;

    public UserServiceFactory(DataModule dataModule, mt.a_2<SettingRepository<ACUser>> userCacheProvider,
                              mt.a_2<ACDeviceSettings> deviceSettingsProvider) {
        this.module = dataModule;
        this.userCacheProvider = userCacheProvider;
        this.deviceSettingsProvider = deviceSettingsProvider;
    }

    public static UserServiceFactory create(DataModule dataModule,
                                            mt.a_2<SettingRepository<ACUser>> userCacheProvider,
                                            mt.a_2<ACDeviceSettings> deviceSettingsProvider) {
        return new UserServiceFactory(dataModule, userCacheProvider, deviceSettingsProvider);
    }

    /**
     * Also called directly by the component. The result passes through ht.g_2.e first.
     */
    public static AuthConfig provideUserService(DataModule dataModule,
                                                SettingRepository<ACUser> userCache,
                                                ACDeviceSettings deviceSettings) {
        return ht.g_2.e(dataModule.provideHttpConfig(userCache, deviceSettings));
    }

    /**
     * No value is kept here, so each get calls the module again.
     */
    @Override
    public AuthConfig get() {
        return provideUserService(module, userCacheProvider.get(), deviceSettingsProvider.get());
    }
}
