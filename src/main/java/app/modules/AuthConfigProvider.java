package app.modules;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.error.AuthConfig;
import ht.d_2;
import ht.g_2;
import mt.a_2;

/**
 * Yields AuthConfig from module.createHttpConfig, given the ACUser setting repository and device
 * settings.
 */
public final class AuthConfigProvider implements d_2<AuthConfig> {
    private final AppModule module;

    private final a_2<SettingRepository<ACUser>> userCacheProvider;

    private final a_2<ACDeviceSettings> settingsProvider;

    /**
     * userCacheProvider yields the SettingRepository of ACUser that becomes the first argument.
     */
    public AuthConfigProvider(AppModule module, a_2<SettingRepository<ACUser>> userCacheProvider, a_2<ACDeviceSettings> settingsProvider) {
        this.module = module;
        this.userCacheProvider = userCacheProvider;
        this.settingsProvider = settingsProvider;
    }

    public static AuthConfigProvider create(AppModule module, a_2<SettingRepository<ACUser>> userCacheProvider, a_2<ACDeviceSettings> settingsProvider) {
        return new AuthConfigProvider(module, userCacheProvider, settingsProvider);
    }

    public static AuthConfig provide(AppModule module, SettingRepository<ACUser> settingRepository, ACDeviceSettings settings) {
        return g_2.e(module.createHttpConfig(settingRepository, settings));
    }

    /**
     * Reads both sources on every call; nothing is held between calls.
     */
    @Override
    public AuthConfig get() {
        return provide(module, userCacheProvider.get(), settingsProvider.get());
    }
}
