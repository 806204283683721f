/*
 * Builds an AuthConfig from MessagingModule out of the device settings and the user setting
 * repository. get() pulls one value from each provider and passes them to the static provide,
 * which the graph can call directly with values it already has. Nothing is cached, so each get()
 * asks both providers again.
 */
package app.di.messaging;

import app.db.SettingRepository;
import app.error.AuthConfig;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Hands out MessagingModule.createHttpConfig() on every get(); not cached here.
 */
public final class CurrentUserCardKt implements Factory<AuthConfig> {
    private final MessagingModule module;

    private final Provider<ACDeviceSettings> deviceSettingsProvider;

    private final Provider<SettingRepository<ACUser>> userAdapterProvider;

    public CurrentUserCardKt(MessagingModule module, Provider<ACDeviceSettings> deviceSettingsProvider, Provider<SettingRepository<ACUser>> userAdapterProvider) {
        this.module = module;
        this.deviceSettingsProvider = deviceSettingsProvider;
        this.userAdapterProvider = userAdapterProvider;
    }

    public static CurrentUserCardKt create(MessagingModule module, Provider<ACDeviceSettings> deviceSettingsProvider, Provider<SettingRepository<ACUser>> userAdapterProvider) {
        return new CurrentUserCardKt(module, deviceSettingsProvider, userAdapterProvider);
    }

    /**
     * The module call's result goes through a null check that throws, so a null config never
     * reaches the graph.
     */
    public static AuthConfig provide(MessagingModule instance, ACDeviceSettings deviceSettings, SettingRepository<ACUser> userAdapter) {
        return Preconditions.checkNotNullFromProvides(instance.createHttpConfig(deviceSettings, userAdapter));
    }

    @Override
    public AuthConfig get() {
        // Java evaluates the arguments left to right, so the device settings are fetched before
        // the user repository on each call.
        return provide(module, deviceSettingsProvider.get(), userAdapterProvider.get());
    }
}
