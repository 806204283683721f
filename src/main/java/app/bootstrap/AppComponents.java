package app.bootstrap;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import account.AccountRepository;
import app.actions.ActionFactory;
import app.actions.ActionFactoryProvider;
import app.actions.ChangePasswordViewModel;
import api.ApiService;
import auth.AuthRepository;
import biometric.BiometricAuthenticator;
import biometric.BiometricCipherHelper;
import app.db2.ACDbHelper;
import app.di4.ServiceModule;
import app.ui.binding.ServiceModule_ProvideAccountRepositoryFactory;
import app.ui.binding.ServiceModule_ProvideApiServiceFactory;
import app.ui.binding.ServiceModule_ProvideAppEnvironmentFactory;
import app.ui.binding.ServiceModule_ProvideAuthRepositoryFactory;
import app.ui.binding.ServiceModule_ProvideBiometricAuthenticatorFactory;
import app.ui.binding.ServiceModule_ProvideBiometricCipherHelperFactory;
import app.ui.binding.ServiceModule_ProvideBiometricManagerFactory;
import app.ui.binding.ServiceModule_ProvideDbHelperFactory;
import app.ui.binding.ServiceModule_ProvideNetworkConfigFactory;
import app.ui.binding.ServiceModule_ProvideRemoteDataSourceFactory;
import app.ui.binding.ServiceModule_ProvideResourceProviderFactory;
import app.ui.binding.ServiceModule_ProvideSettingsStoreFactory;
import app.ui.binding.ServiceModule_ProvideUserRepositoryFactory;
import environment.AppEnvironment;
import feature.FeatureComponentDependencies;
import network.NetworkConfig;
import remote.RemoteDataSource;
import app.db.SettingRepository;
import settings.SettingsStore;
import usecase.ChangePasswordUseCase;
import usecase.ChangePasswordUseCase_Factory;
import util.ResourceProvider;

/**
 * Entry point for building AppComponent instances; each factory() call returns a new factory.
 */
public final class AppComponents {
  public static AppComponent.AppComponentFactory factory() {
    return new AppComponentFactoryImpl();
  }

  private static final class AppComponentFactoryImpl implements AppComponent.AppComponentFactory {
    @Override
    public AppComponent create(Context context, FeatureComponentDependencies featureComponentDependencies) {
      // Both arguments go through dagger.internal.Preconditions.checkNotNull before any wiring begins.
      dagger.internal.Preconditions.checkNotNull(context);
      dagger.internal.Preconditions.checkNotNull(featureComponentDependencies);
      // A fresh ServiceModule is created for every component, so module instances are never shared
      // between components.
      return new AppComponentImpl(new ServiceModule(), featureComponentDependencies, context);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    private dagger.internal.Provider<Context> contextProvider;

    private dagger.internal.Provider<AppEnvironment> appEnvironmentProvider;

    private dagger.internal.Provider<ACDbHelper> provideDbHelperProvider;

    private dagger.internal.Provider<SettingRepository<ACUser>> providesUserRepositoryProvider;

    private dagger.internal.Provider<ACDeviceSettings> aCDeviceSettingsProvider;

    private dagger.internal.Provider<NetworkConfig> networkConfigProvider;

    private dagger.internal.Provider<ACUserSettings> aCUserSettingsProvider;

    private dagger.internal.Provider<SettingsStore> settingsStoreProvider;

    private dagger.internal.Provider<ApiService> apiServiceProvider;

    private dagger.internal.Provider<RemoteDataSource> remoteDataSourceProvider;

    private dagger.internal.Provider<AccountRepository> accountRepositoryProvider;

    private dagger.internal.Provider<ChangePasswordUseCase> changePasswordUseCaseProvider;

    private dagger.internal.Provider<ResourceProvider> resourceProviderProvider;

    private dagger.internal.Provider<AuthRepository> authRepositoryProvider;

    private dagger.internal.Provider<androidx.biometric.BiometricManager> biometricManagerProvider;

    private dagger.internal.Provider<BiometricCipherHelper> biometricCipherHelperProvider;

    private dagger.internal.Provider<BiometricAuthenticator> biometricAuthenticatorProvider;

    /**
     * Held as a plain ActionFactory rather than a provider; presenterFactoryProvider is built from
     * it.
     */
    private ActionFactory builder;

    private dagger.internal.Provider<ChangePasswordViewModel.Factory> presenterFactoryProvider;

    private AppComponentImpl(ServiceModule serviceModuleParam,
        FeatureComponentDependencies featureComponentDependenciesParam, Context contextParam) {

      // All wiring finishes inside the constructor, so the component is complete once construction
      // returns.
      initialize(serviceModuleParam, featureComponentDependenciesParam, contextParam);

    }

    /**
     * Order matters here. Each provider is built from fields assigned above it, and a field still
     * null when read would be captured as null.
     */
    private void initialize(final ServiceModule serviceModuleParam,
        final FeatureComponentDependencies featureComponentDependenciesParam,
        final Context contextParam) {

      // The context is the root input; most of the providers below are built from contextProvider.
      this.contextProvider = dagger.internal.InstanceFactory.create(contextParam);

      this.appEnvironmentProvider = ServiceModule_ProvideAppEnvironmentFactory.create(serviceModuleParam);

      // Some providers are wrapped in dagger.internal.DoubleCheck.provider and others are not. Keep each wrapping as it is
      // when moving lines.
      this.provideDbHelperProvider = dagger.internal.DoubleCheck.provider(ServiceModule_ProvideDbHelperFactory.create(serviceModuleParam, contextProvider));

      this.providesUserRepositoryProvider = dagger.internal.DoubleCheck.provider(ServiceModule_ProvideUserRepositoryFactory.create(serviceModuleParam, provideDbHelperProvider));

      this.aCDeviceSettingsProvider = dagger.internal.DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));

      // Needs the user repository and device settings, so it must come after both.
      this.networkConfigProvider = ServiceModule_ProvideNetworkConfigFactory.create(serviceModuleParam, providesUserRepositoryProvider, aCDeviceSettingsProvider);

      this.aCUserSettingsProvider = dagger.internal.DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));

      this.settingsStoreProvider = ServiceModule_ProvideSettingsStoreFactory.create(serviceModuleParam, contextProvider, aCUserSettingsProvider);

      // Takes six providers: context, environment, network config, settings store, database helper
      // and user settings. All of them must be assigned first.
      this.apiServiceProvider = ServiceModule_ProvideApiServiceFactory.create(serviceModuleParam, contextProvider, appEnvironmentProvider, networkConfigProvider, settingsStoreProvider, provideDbHelperProvider, aCUserSettingsProvider);

      this.remoteDataSourceProvider = ServiceModule_ProvideRemoteDataSourceFactory.create(serviceModuleParam, apiServiceProvider, contextProvider);

      this.accountRepositoryProvider = ServiceModule_ProvideAccountRepositoryFactory.create(serviceModuleParam, remoteDataSourceProvider, aCDeviceSettingsProvider);

      // The use case sits at the end of a chain: API service, then remote data source, then
      // account repository.
      this.changePasswordUseCaseProvider = ChangePasswordUseCase_Factory.create(accountRepositoryProvider);

      this.resourceProviderProvider = ServiceModule_ProvideResourceProviderFactory.create(serviceModuleParam, contextProvider);

      // Shares apiServiceProvider with the remote data source.
      this.authRepositoryProvider = ServiceModule_ProvideAuthRepositoryFactory.create(serviceModuleParam, apiServiceProvider);

      this.biometricManagerProvider = ServiceModule_ProvideBiometricManagerFactory.create(serviceModuleParam, contextProvider);

      this.biometricCipherHelperProvider = dagger.internal.DoubleCheck.provider(ServiceModule_ProvideBiometricCipherHelperFactory.create(serviceModuleParam));

      // Depends on the auth repository, biometric manager, device settings, resources and cipher
      // helper, so it must follow all five.
      this.biometricAuthenticatorProvider = ServiceModule_ProvideBiometricAuthenticatorFactory.create(serviceModuleParam, authRepositoryProvider, biometricManagerProvider, aCDeviceSettingsProvider, resourceProviderProvider, biometricCipherHelperProvider);

      // Combines the use case, resources, device settings and biometric authenticator into the
      // builder used by the presenter factory.
      this.builder = ActionFactory.create(changePasswordUseCaseProvider, resourceProviderProvider, aCDeviceSettingsProvider, biometricAuthenticatorProvider);

      this.presenterFactoryProvider = ActionFactoryProvider.provider(builder);

    }

    @Override
    public ChangePasswordViewModel.Factory getPresenterFactory() {
      // Asks the provider on every call; this class holds no factory instance of its own.
      return presenterFactoryProvider.get();
    }
  }
}
