/*
 * Dagger factory that builds the AuthConfig through AppModule.createHttpConfig from the user
 * SettingRepository and the ACDeviceSettings. get resolves both providers on each call and passes
 * them, with the module, to provide.
 */
package app.modules;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.error.AuthConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthConfigProvider implements Factory<AuthConfig> {
    private final AppModule module;

    private final Provider<SettingRepository<ACUser>> userCacheProvider;

    private final Provider<ACDeviceSettings> settingsProvider;

    public AuthConfigProvider(AppModule module, Provider<SettingRepository<ACUser>> userCacheProvider, Provider<ACDeviceSettings> settingsProvider) {
        this.module = module;
        this.userCacheProvider = userCacheProvider;
        this.settingsProvider = settingsProvider;
    }

    public static AuthConfigProvider create(AppModule module, Provider<SettingRepository<ACUser>> userCacheProvider, Provider<ACDeviceSettings> settingsProvider) {
        return new AuthConfigProvider(module, userCacheProvider, settingsProvider);
    }

    public static AuthConfig provide(AppModule module, SettingRepository<ACUser> settingRepository, ACDeviceSettings settings) {
        // A null result from createHttpConfig makes checkNotNullFromProvides throw a
        // NullPointerException, so consumers never receive a null AuthConfig from here.
        return Preconditions.checkNotNullFromProvides(module.createHttpConfig(settingRepository, settings));
    }

    @Override
    public AuthConfig get() {
        // The repository is resolved before the settings, matching createHttpConfig's parameter
        // order.
        return provide(module, userCacheProvider.get(), settingsProvider.get());
    }
}
