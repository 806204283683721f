/*
 * Builds the AppComponent object graph: builder() returns a Builder whose create checks both
 * arguments and makes AppComponentImpl with a new CoreModule. The impl wires every dependency as a
 * provider field in one pass, and component() pulls the ConfigSyncViewModel factory through
 * ServiceModule. Five providers are wrapped in DoubleCheck and give one shared instance per
 * component; the other factories are not wrapped, so each get runs them again.
 */
package app.injection;

import android.content.Context;

import app.api2.ClinicalApiClient;
import app.config.ConfigDataAdapter;
import app.config2.ConfigSyncViewModel;
import app.config2.ServiceFactory;
import app.config2.ServiceModule;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.employee.api.FeatureService;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.user.config.UserConfigLoader;
import app.user.config.UserConfigLoaderFactory;
import app.user.config.UserFeatureLoader;
import app.user.config.UserFeatureLoaderFactory;
import app.user.config2.UserConfigRepository;
import auth.AuthStateStore;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import device.OfflineAccess;
import network.ConnectionHelper;
import network.ConnectionHelperFactory;
import feature.FeatureComponentDependencies;
import logging2.Logger;
import session.UserRepository;
import worksession.LocalWorkSessionDataSource;

public final class DaggerAppComponent {
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements AppComponent.Builder {
    @Override
    public AppComponent create(Context context, FeatureComponentDependencies featureConfig) {
      // Both checks throw NullPointerException before any wiring, so no component is built with a
      // null Context or feature dependencies.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(featureConfig);
      // This one CoreModule is shared by every CoreModule factory in initialize, so any state it
      // holds is common to the whole component.
      return new AppComponentImpl(new CoreModule(), featureConfig, context);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    private Provider<Context> contextProvider;

    private Provider<ACUserSettings> aCUserSettingsProvider;

    private Provider<ACDbHelper> dbHelperProvider;

    private Provider<SettingRepository<ACUser>> bindCurrentUserProvider;

    private Provider<UserConfigRepository> userConfigRepositoryProvider;

    private Provider<AuthStateStore> authStateStoreProvider;

    private Provider<OfflineAccess> offlineAccessProvider;

    private Provider<ConnectionHelper> connectionHelperProvider;

    private Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider;

    private Provider<UserConfigLoader> userConfigLoaderProvider;

    private Provider<Logger> loggerProvider;

    private Provider<ACDeviceSettings> aCDeviceSettingsProvider;

    private Provider<AuthConfig> authConfigProvider;

    private Provider<RequestContext> requestContextProvider;

    private Provider<ConfigDataAdapter> configDataAdapterProvider;

    private Provider<ClinicalApiClient> clinicalApiClientProvider;

    private Provider<UserRepository> userRepositoryProvider;

    private Provider<UserFeatureLoader> userFeatureLoaderProvider;

    private Provider<FeatureService> featureServiceProvider;

    private ServiceModule serviceModule;

    private Provider<ConfigSyncViewModel.ViewModelFactory> viewModelFactoryProvider;

    private AppComponentImpl(CoreModule coreModuleParam,
        FeatureComponentDependencies featureConfigParam, Context appContextParam) {

      initialize(coreModuleParam, featureConfigParam, appContextParam);

    }

    private void initialize(final CoreModule coreModuleParam,
        final FeatureComponentDependencies featureConfigParam, final Context appContextParam) {
      this.contextProvider = InstanceFactory.create(appContextParam);
      // DoubleCheck makes this provider and the other four wrapped ones build their object on
      // first get and return it afterwards, with locking so concurrent first calls still create
      // one instance.
      this.aCDeviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
      this.aCUserSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
      // Each create call stores the provider objects passed to it, so every provider must be
      // assigned before the line that takes it; the RequestContext line, for example, needs the
      // logger, AuthConfig, OfflineAccess and database providers set above it, or it would capture
      // null.
      this.connectionHelperProvider = ConnectionHelperFactory.create(contextProvider, aCUserSettingsProvider);
      this.authStateStoreProvider = CoreModule_ProvideAnalyticsFactory.create(coreModuleParam, contextProvider);
      this.loggerProvider = CoreModule_ProvideLoggerFactory.create(coreModuleParam);
      this.dbHelperProvider = DoubleCheck.provider(CoreModule_ProvideDbHelperFactory.create(coreModuleParam, contextProvider));
      this.bindCurrentUserProvider = DoubleCheck.provider(CoreModule_ProvideUserAdapterFactory.create(coreModuleParam, dbHelperProvider));
      this.authConfigProvider = CoreModule_ProvideHttpConfigFactory.create(coreModuleParam, bindCurrentUserProvider, aCDeviceSettingsProvider);
      this.offlineAccessProvider = CoreModule_ProvideConnectionHelperFactory.create(coreModuleParam, contextProvider, aCUserSettingsProvider);
      // Worked trace: one get here runs provideRequestParams once, after building a new Logger, a
      // new AuthConfig from the cached user repository and device settings, and a new
      // OfflineAccess, while reusing the cached ACDbHelper and ACUserSettings.
      this.requestContextProvider = CoreModule_ProvideRequestContextFactory.create(coreModuleParam, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, aCUserSettingsProvider);
      this.featureServiceProvider = CoreModule_ProvideFeatureRepositoryFactory.create(coreModuleParam, requestContextProvider, contextProvider);
      // The only provider past the database layer that is cached, so the first RequestContext made
      // for it is the one its adapter gets; userRepositoryProvider and ServiceModule then share
      // that adapter.
      this.configDataAdapterProvider = DoubleCheck.provider(CoreModule_ProvideSyncServiceFactory.create(coreModuleParam, requestContextProvider, contextProvider));
      this.clinicalApiClientProvider = CoreModule_ProvideHttpConfigAdapterFactory.create(coreModuleParam, requestContextProvider);
      // Worked count: the first get on userRepositoryProvider builds three RequestContexts, one
      // each for FeatureService, ConfigDataAdapter and ClinicalApiClient; later gets build two,
      // since the config adapter is then cached.
      this.userRepositoryProvider = CoreModule_ProvideCompositeAdapterFactory.create(coreModuleParam, featureServiceProvider, configDataAdapterProvider, clinicalApiClientProvider);
      this.userFeatureLoaderProvider = UserFeatureLoaderFactory.create(userRepositoryProvider);
      this.userConfigLoaderProvider = UserConfigLoaderFactory.create(userRepositoryProvider);
      this.userConfigRepositoryProvider = CoreModule_ProvideUserConfigRepositoryFactory.create(coreModuleParam, requestContextProvider);
      this.localWorkSessionDataSourceProvider = CoreModule_ProvideUserConfigAdapterFactory.create(coreModuleParam, dbHelperProvider, userConfigRepositoryProvider);
      // Passes providers, not objects, so anything unscoped among them, such as the loaders and
      // the work-session source, is built only when get is called on it, not here.
      this.serviceModule = ServiceModule.create(aCDeviceSettingsProvider, connectionHelperProvider, authStateStoreProvider, userFeatureLoaderProvider, userConfigLoaderProvider, localWorkSessionDataSourceProvider, userConfigRepositoryProvider, configDataAdapterProvider, bindCurrentUserProvider);
      this.viewModelFactoryProvider = ServiceFactory.createProvider(serviceModule);
    }

    @Override
    public ConfigSyncViewModel.ViewModelFactory component() {
      // Delegates to the provider from ServiceFactory.createProvider; this class does not cache
      // the result, so whether repeated calls share a factory is decided there.
      return viewModelFactoryProvider.get();
    }
  }
}
