package app.di6;

import android.content.Context;

import app.account.AccountApi;
import app.client.ClientStore;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.di4.AccountApiFactory;
import app.di4.AuthConfigFactory;
import app.di4.ClientStoreFactory;
import app.di4.DbHelperFactory;
import app.di4.DispatcherFactory;
import app.di4.LoggerFactory;
import app.di4.OfflineAccessFactory;
import app.di4.RequestContextFactory;
import app.di4.ServerApiFactory;
import app.di4.ServerRepositoryFactory;
import app.di4.ServiceModule;
import app.di4.SettingsApiFactory;
import app.di4.SettingsRepositoryFactory;
import app.di4.UserRepositoryFactory;
import app.error.AuthConfig;
import feature.FeatureComponentDependencies;
import app.http.RequestContext;
import app.remote.ServerApi;
import app.remote.SettingsApi;
import app.repository.ServerRepository;
import app.repository.SettingsRepository;
import app.settings.factories.ServerNameViewModel;
import app.settings.factories.SettingsViewModelFactory;
import app.settings.factories.SettingsViewModelFactoryProvider;
import app.usecase.ReadServerUseCase;
import app.usecase.ReadServerUseCase_Factory;
import app.usecase.SettingsUseCase;
import app.usecase.SettingsUseCase_Factory;
import app.usecase.UpdateServerUseCase;
import app.usecase.UpdateServerUseCase_Factory;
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

/**
 * Entry point for the settings component. Each create call builds a separate graph, so
 * single-instance providers are per component, not global.
 */
public final class AppComponents {
  public static AppComponent.Factory create() {

    return new ComponentFactoryImpl();
  }

  private static final class ComponentFactoryImpl implements AppComponent.Factory {
    @Override
    public AppComponent create(
        Context contextParam, FeatureComponentDependencies featureComponentDependenciesParam) {
      // A null context or dependencies object fails here, before any provider is built or asked.
      Preconditions.checkNotNull(contextParam);
      Preconditions.checkNotNull(featureComponentDependenciesParam);
      // Each component gets its own ServiceModule instance.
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

    private Provider<ServerApi> serverApiProvider;

    private Provider<ServerRepository> serverRepositoryProvider;

    private Provider<ReadServerUseCase> readServerUseCaseProvider;

    private Provider<UpdateServerUseCase> updateServerUseCaseProvider;

    private Provider<SettingsApi> settingsApiProvider;

    private Provider<ClientStore> clientStoreProvider;

    private Provider<AccountApi> accountApiProvider;

    private Provider<SettingsRepository> settingsRepositoryProvider;

    private Provider<SettingsUseCase> settingsUseCaseProvider;

    private Provider<CoroutineDispatcher> dispatcherProvider;

    private SettingsViewModelFactory settingsViewModelFactory;

    private Provider<ServerNameViewModel.Factory> serverNameViewModelProvider2;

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
      // The context is a fixed instance: every get returns the same object.
      this.contextProvider = InstanceFactory.create(contextParam);
      // Not wrapped in DoubleCheck, so each get asks the module for a logger again.
      this.loggerProvider = LoggerFactory.create(serviceModuleParam);
      // DoubleCheck keeps one db helper for the whole component, shared by the user repository and
      // every request context.
      this.dbHelperProvider =
          DoubleCheck.provider(DbHelperFactory.create(serviceModuleParam, contextProvider));
      this.userRepositoryProvider =
          DoubleCheck.provider(UserRepositoryFactory.create(serviceModuleParam, dbHelperProvider));
      this.aCDeviceSettingsProvider =
          DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
      // Rebuilt on each get, but always from the same cached user repository and device settings.
      this.authConfigProvider =
          AuthConfigFactory.create(
              serviceModuleParam, userRepositoryProvider, aCDeviceSettingsProvider);
      this.aCUserSettingsProvider =
          DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
      // Unscoped. Each request context built gets a fresh OfflineAccess over the same cached user
      // settings.
      this.offlineAccessProvider =
          OfflineAccessFactory.create(serviceModuleParam, contextProvider, aCUserSettingsProvider);
      // Unscoped. Every get of the server API, settings API or account API builds a new
      // RequestContext. The client store below is cached, so it keeps the first one.
      this.requestContextProvider =
          RequestContextFactory.create(
              serviceModuleParam,
              contextProvider,
              loggerProvider,
              authConfigProvider,
              offlineAccessProvider,
              dbHelperProvider,
              aCUserSettingsProvider);
      // Providers are assigned in dependency order. Each create receives fields set above it, and
      // moving a line earlier would pass a still-null field.
      this.serverApiProvider =
          ServerApiFactory.create(serviceModuleParam, requestContextProvider, contextProvider);
      this.serverRepositoryProvider =
          ServerRepositoryFactory.create(
              serviceModuleParam, serverApiProvider, aCDeviceSettingsProvider);
      this.readServerUseCaseProvider = ReadServerUseCase_Factory.create(serverRepositoryProvider);
      this.updateServerUseCaseProvider =
          UpdateServerUseCase_Factory.create(serverRepositoryProvider);
      this.settingsApiProvider =
          SettingsApiFactory.create(serviceModuleParam, requestContextProvider, contextProvider);
      // Cached, so one client store per component even though its inputs are rebuilt per get.
      this.clientStoreProvider =
          DoubleCheck.provider(
              ClientStoreFactory.create(serviceModuleParam, requestContextProvider, contextProvider));
      this.accountApiProvider = AccountApiFactory.create(serviceModuleParam, requestContextProvider);
      this.settingsRepositoryProvider =
          SettingsRepositoryFactory.create(
              serviceModuleParam, settingsApiProvider, clientStoreProvider, accountApiProvider);
      this.settingsUseCaseProvider = SettingsUseCase_Factory.create(settingsRepositoryProvider);
      this.dispatcherProvider = DispatcherFactory.create(serviceModuleParam);
      // Held as a plain object rather than a Provider, so it is built once per component from the
      // providers above.
      this.settingsViewModelFactory =
          SettingsViewModelFactory.create(
              readServerUseCaseProvider,
              updateServerUseCaseProvider,
              settingsUseCaseProvider,
              aCUserSettingsProvider,
              aCDeviceSettingsProvider,
              dispatcherProvider);
      // Wraps that single factory, so viewModelFactory always works from the same
      // SettingsViewModelFactory.
      this.serverNameViewModelProvider2 =
          SettingsViewModelFactoryProvider.create(settingsViewModelFactory);
    }

    @Override
    public ServerNameViewModel.Factory viewModelFactory() {
      return serverNameViewModelProvider2.get();
    }
  }
}
