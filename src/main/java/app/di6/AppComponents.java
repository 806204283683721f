/*
 * Dagger component implementation behind AppComponent, wired through ServiceModule factories.
 * create() returns a factory that null-checks the Context and dependencies and builds an
 * AppComponentImpl. Its initialize links providers in dependency order. The database helper and
 * settings lead to an AuthConfig and OfflineAccess, and those lead to a RequestContext. The
 * RequestContext feeds the auth, feature, config and clinical services. Keycloak MFA and config
 * providers come from the auth API, and a UserRepository comes from the feature, config and
 * clinical services. All of them meet in SettingsViewModelFactory together with a coroutine
 * dispatcher. Only links wrapped in DoubleCheck are kept per component.
 */
package app.di6;

import android.content.Context;

import app.api2.ClinicalApiClient;
import app.config.ConfigDataAdapter;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.di4.ClientRegistryFactory;
import app.di4.SessionProviderFactory;
import app.di4.ClientContextFactory;
import app.di4.ContextDatabaseFactory;
import app.di4.DispatcherFactory;
import app.di4.ResourcesFactory;
import app.di4.SettingsBoundFactory;
import app.di4.ApiClientFactory2;
import app.di4.LocalRepositoryFactory;
import app.di4.DeviceRepositoryFactory;
import app.di4.ServiceModule;
import app.di4.ClientContextRepositoryFactory;
import app.di4.RepositoryProviderFactory;
import app.di4.UserRepositoryFactory;
import app.error.AuthConfig;
import feature.FeatureComponentDependencies;
import app.http.RequestContext;
import app.employee.api.AuthService;
import app.employee.api.FeatureService;
import session.KeycloakAuthApi;
import session.UserRepository;
import app.settings.factories.ServerNameViewModel;
import app.settings.factories.SettingsViewModelFactory;
import app.settings.factories.SettingsViewModelFactoryProvider;
import app.auth3.KeycloakMfaProvider;
import app.auth3.TaskFactory;
import app.auth3.FeatureProvider;
import app.auth3.ServiceFactory;
import app.auth3.KeycloakConfigProvider;
import app.auth3.ReportFactory;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import device.OfflineAccess;
import logging2.Logger;
import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppComponents {
  public static AppComponent.Factory create() {

    return new ComponentFactoryImpl();
  }

  private static final class ComponentFactoryImpl implements AppComponent.Factory {
    @Override
    public AppComponent create(
        Context contextParam, FeatureComponentDependencies featureComponentDependenciesParam) {
      // Both arguments are required; a null throws a NullPointerException before any wiring runs.
      Preconditions.checkNotNull(contextParam);
      Preconditions.checkNotNull(featureComponentDependenciesParam);
      return new AppComponentImpl(
          new ServiceModule(), featureComponentDependenciesParam, contextParam);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private Provider<Context> contextProvider;

    private Provider<Logger> loggerProvider;

    private Provider<ACDbHelper> dbHelperProvider;

    private Provider<SettingRepository<ACUser>> userRepositoryProvider;

    private Provider<ACDeviceSettings> aCDeviceSettingsProvider;

    private Provider<AuthConfig> authConfigProvider;

    private Provider<ACUserSettings> aCUserSettingsProvider;

    private Provider<OfflineAccess> offlineAccessProvider;

    private Provider<RequestContext> requestContextProvider;

    private Provider<AuthService> authServiceProvider;

    private Provider<KeycloakAuthApi> keycloakAuthApiProvider;

    private Provider<KeycloakMfaProvider> keycloakMfaProviderProvider;

    private Provider<KeycloakConfigProvider> keycloakConfigProviderProvider;

    private Provider<FeatureService> featureServiceProvider;

    private Provider<ConfigDataAdapter> configDataAdapterProvider;

    private Provider<ClinicalApiClient> clinicalApiClientProvider;

    private Provider<UserRepository> settingsRepositoryProvider;

    private Provider<FeatureProvider> featureProviderProvider;

    private Provider<CoroutineDispatcher> dispatcherProvider;

    private SettingsViewModelFactory settingsViewModelFactory;

    private Provider<ServerNameViewModel.Factory> viewModelFactoryProvider;

    private final AppComponentImpl componentImpl = this;

    private AppComponentImpl(
        ServiceModule serviceModuleParam,
        FeatureComponentDependencies featureComponentDependenciesParam,
        Context contextParam) {

      initialize(serviceModuleParam, featureComponentDependenciesParam, contextParam);
    }

    private void initialize(
        final ServiceModule serviceModuleParam,
        final FeatureComponentDependencies featureComponentDependenciesParam,
        Context contextParam) {
      // Each field is assigned before a later create call captures it. Reordering would hand null
      // providers to those factories.
      this.contextProvider = InstanceFactory.create(contextParam);
      this.loggerProvider = ResourcesFactory.create(serviceModuleParam);
      // Unlike ServiceComponents, this component scopes the database helper, so every consumer
      // here shares one ACDbHelper.
      this.dbHelperProvider =
          DoubleCheck.provider(ContextDatabaseFactory.create(serviceModuleParam, contextProvider));
      this.userRepositoryProvider =
          DoubleCheck.provider(UserRepositoryFactory.create(serviceModuleParam, dbHelperProvider));
      this.aCDeviceSettingsProvider =
          DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
      // The AuthConfig itself is unscoped. It is always built from the cached user repository and
      // device settings.
      this.authConfigProvider =
          SessionProviderFactory.create(
              serviceModuleParam, userRepositoryProvider, aCDeviceSettingsProvider);
      this.aCUserSettingsProvider =
          DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
      // OfflineAccess is not wrapped in DoubleCheck in this component, unlike in
      // ServiceComponents.
      this.offlineAccessProvider =
          SettingsBoundFactory.create(serviceModuleParam, contextProvider, aCUserSettingsProvider);
      // requestContextProvider is not scoped. It is the shared input of the four service providers
      // below.
      this.requestContextProvider =
          ApiClientFactory2.create(
              serviceModuleParam,
              contextProvider,
              loggerProvider,
              authConfigProvider,
              offlineAccessProvider,
              dbHelperProvider,
              aCUserSettingsProvider);
      // The auth service and the feature service both take the RequestContext together with the
      // Context.
      this.authServiceProvider =
          LocalRepositoryFactory.create(serviceModuleParam, requestContextProvider, contextProvider);
      // The Keycloak auth API is built from the auth service and the cached device settings. It is
      // the only input of the MFA and config providers on the next lines.
      this.keycloakAuthApiProvider =
          DeviceRepositoryFactory.create(
              serviceModuleParam, authServiceProvider, aCDeviceSettingsProvider);
      this.keycloakMfaProviderProvider = TaskFactory.create(keycloakAuthApiProvider);
      this.keycloakConfigProviderProvider =
          ReportFactory.create(keycloakAuthApiProvider);
      this.featureServiceProvider =
          ClientContextRepositoryFactory.create(serviceModuleParam, requestContextProvider, contextProvider);
      // Of the three inputs to the settings repository, only the config data adapter is wrapped in
      // DoubleCheck.
      this.configDataAdapterProvider =
          DoubleCheck.provider(
              ClientContextFactory.create(serviceModuleParam, requestContextProvider, contextProvider));
      // The clinical API client needs only the RequestContext.
      this.clinicalApiClientProvider = ClientRegistryFactory.create(serviceModuleParam, requestContextProvider);
      this.settingsRepositoryProvider =
          RepositoryProviderFactory.create(
              serviceModuleParam, featureServiceProvider, configDataAdapterProvider, clinicalApiClientProvider);
      this.featureProviderProvider = ServiceFactory.create(settingsRepositoryProvider);
      this.dispatcherProvider = DispatcherFactory.create(serviceModuleParam);
      // The user and device settings passed here are the same DoubleCheck instances used by the
      // auth and offline-access links above.
      this.settingsViewModelFactory =
          SettingsViewModelFactory.create(
              keycloakMfaProviderProvider,
              keycloakConfigProviderProvider,
              featureProviderProvider,
              aCUserSettingsProvider,
              aCDeviceSettingsProvider,
              dispatcherProvider);
      this.viewModelFactoryProvider =
          SettingsViewModelFactoryProvider.createFactoryProvider(settingsViewModelFactory);
    }

    @Override
    public ServerNameViewModel.Factory viewModelFactory() {
      // Each call returns what viewModelFactoryProvider yields; no caching happens in this method.
      return viewModelFactoryProvider.get();
    }
  }
}
