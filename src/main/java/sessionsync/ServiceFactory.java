/*
 * Dagger factory that builds a new SelfDestructHelper from six providers. The constructor only
 * stores the providers. get() asks each provider for its value at call time and passes the six
 * values to newInstance in a fixed order, so every get() builds a fresh helper from whatever the
 * providers return then. create is a static shorthand for the constructor. newInstance can be
 * called directly when the dependencies are already in hand.
 */
package sessionsync;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import app.di.SelfDestructHelper;
import app.providers.UserSyncRepository;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import session.SessionBackgroundHelper;

/**
 * Builds the SelfDestructHelper that the application checks for inactivity when it comes to the
 * foreground.
 */
public final class ServiceFactory implements Factory<SelfDestructHelper> {
    /**
     * Kept unresolved: no provider is asked for a value until get() runs, so building the factory
     * touches none of the dependencies.
     */
    private final Provider<Context> contextProvider;
    private final Provider<UserConfigRepository> configRepositoryProvider;
    private final Provider<SessionBackgroundHelper> backgroundHelperProvider;
    private final Provider<UserSyncRepository> userSyncRepositoryProvider;
    private final Provider<ACDeviceSettings> deviceSettingsProvider;
    private final Provider<ACUserSettings> userSettingsProvider;

    public ServiceFactory(Provider<Context> contextProvider,
                          Provider<UserConfigRepository> configRepositoryProvider,
                          Provider<SessionBackgroundHelper> backgroundHelperProvider,
                          Provider<UserSyncRepository> userSyncRepositoryProvider,
                          Provider<ACDeviceSettings> deviceSettingsProvider,
                          Provider<ACUserSettings> userSettingsProvider) {
        this.contextProvider = contextProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.backgroundHelperProvider = backgroundHelperProvider;
        this.userSyncRepositoryProvider = userSyncRepositoryProvider;
        this.deviceSettingsProvider = deviceSettingsProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    @Override
    public SelfDestructHelper get() {
        // The arguments must follow newInstance's parameter order: context, config repository,
        // background helper, sync repository, device settings, then user settings.
        return newInstance(contextProvider.get(), configRepositoryProvider.get(),
                backgroundHelperProvider.get(), userSyncRepositoryProvider.get(),
                deviceSettingsProvider.get(), userSettingsProvider.get());
    }

    /**
     * Returns a new factory on each call and caches nothing.
     */
    public static ServiceFactory create(Provider<Context> contextProvider,
                                        Provider<UserConfigRepository> configRepositoryProvider,
                                        Provider<SessionBackgroundHelper> backgroundHelperProvider,
                                        Provider<UserSyncRepository> userSyncRepositoryProvider,
                                        Provider<ACDeviceSettings> deviceSettingsProvider,
                                        Provider<ACUserSettings> userSettingsProvider) {
        return new ServiceFactory(contextProvider, configRepositoryProvider, backgroundHelperProvider,
                userSyncRepositoryProvider, deviceSettingsProvider, userSettingsProvider);
    }

    public static SelfDestructHelper newInstance(Context context, UserConfigRepository configRepository,
                                                 SessionBackgroundHelper backgroundHelper,
                                                 UserSyncRepository userSyncRepository,
                                                 ACDeviceSettings deviceSettings,
                                                 ACUserSettings userSettings) {
        // A new helper on every call; nothing here reuses an earlier instance, so keeping a single
        // one is left to whatever holds this factory.
        return new SelfDestructHelper(context, configRepository, backgroundHelper, userSyncRepository,
                deviceSettings, userSettings);
    }
}
