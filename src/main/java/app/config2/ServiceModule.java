/*
 * Builds a ConfigSyncViewModel from nine injected dependencies plus a navigation callback. The
 * constructor or create stores one Provider per dependency. build then calls get on each, in the
 * order of provide's parameters, and passes the results with the callback to provide, which only
 * calls the view-model constructor. Each build call asks every provider again, so whether two view
 * models share a dependency instance depends on how those providers are bound.
 */
package app.config2;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.config.ConfigDataAdapter;
import worksession.LocalWorkSessionDataSource;
import app.db.SettingRepository;
import network.ConnectionHelper;
import app.navigation4.NavigationCommand;
import app.user.config.UserConfigLoader;
import app.user.config.UserFeatureLoader;
import app.user.config2.UserConfigRepository;

import auth.AuthStateStore;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ServiceModule {
    /**
     * Fields match their providers by type rather than by name; databaseProvider, for example,
     * supplies the AuthStateStore.
     */
    private final Provider<ACDeviceSettings> deviceSettingsProvider;
    private final Provider<ConnectionHelper> sessionProvider;
    private final Provider<AuthStateStore> databaseProvider;
    private final Provider<UserFeatureLoader> syncProvider;
    private final Provider<UserConfigLoader> storeProvider;
    private final Provider<LocalWorkSessionDataSource> networkProvider;
    private final Provider<UserConfigRepository> locationProvider;
    private final Provider<ConfigDataAdapter> configProvider;
    private final Provider<SettingRepository<ACUser>> userStoreProvider;

    /**
     * Stores providers only, so no dependency is resolved until build runs.
     */
    public ServiceModule(Provider<ACDeviceSettings> deviceSettingsProvider, Provider<ConnectionHelper> sessionProvider, Provider<AuthStateStore> databaseProvider, Provider<UserFeatureLoader> syncProvider, Provider<UserConfigLoader> storeProvider, Provider<LocalWorkSessionDataSource> networkProvider, Provider<UserConfigRepository> locationProvider, Provider<ConfigDataAdapter> configProvider, Provider<SettingRepository<ACUser>> userStoreProvider) {
        this.deviceSettingsProvider = deviceSettingsProvider;
        this.sessionProvider = sessionProvider;
        this.databaseProvider = databaseProvider;
        this.syncProvider = syncProvider;
        this.storeProvider = storeProvider;
        this.networkProvider = networkProvider;
        this.locationProvider = locationProvider;
        this.configProvider = configProvider;
        this.userStoreProvider = userStoreProvider;
    }

    /**
     * Static entry point with the same parameter order as the constructor, and it adds no logic.
     */
    public static ServiceModule create(Provider<ACDeviceSettings> deviceSettingsProvider, Provider<ConnectionHelper> sessionProvider, Provider<AuthStateStore> databaseProvider, Provider<UserFeatureLoader> syncProvider, Provider<UserConfigLoader> storeProvider, Provider<LocalWorkSessionDataSource> networkProvider, Provider<UserConfigRepository> locationProvider, Provider<ConfigDataAdapter> configProvider, Provider<SettingRepository<ACUser>> userStoreProvider) {
        return new ServiceModule(deviceSettingsProvider, sessionProvider, databaseProvider, syncProvider, storeProvider, networkProvider, locationProvider, configProvider, userStoreProvider);
    }

    /**
     * The nine resolved arguments all have distinct types, so passing them out of order fails to
     * compile. onNavigation is passed through untouched.
     */
    public ConfigSyncViewModel build(Function1<? super NavigationCommand, Unit> onNavigation) {
        return provide(
            onNavigation,
            deviceSettingsProvider.get(),
            sessionProvider.get(),
            databaseProvider.get(),
            syncProvider.get(),
            storeProvider.get(),
            networkProvider.get(),
            locationProvider.get(),
            configProvider.get(),
            userStoreProvider.get());
    }

    /**
     * Static, so callers holding ready instances can build the view model without providers.
     * Arguments go to the ConfigSyncViewModel constructor in the same order.
     */
    public static ConfigSyncViewModel provide(Function1<? super NavigationCommand, Unit> onNavigation, ACDeviceSettings deviceSettings, ConnectionHelper session, AuthStateStore db, UserFeatureLoader sync, UserConfigLoader store, LocalWorkSessionDataSource network, UserConfigRepository locationFacade, ConfigDataAdapter configAdapterfactory, SettingRepository<ACUser> userStore) {
        return new ConfigSyncViewModel(onNavigation, deviceSettings, session, db, sync, store, network, locationFacade, configAdapterfactory, userStore);
    }
}
