/*
 * Builds the change-password object graph by hand, in the Dagger component style.
 * AppComponents.factory() returns a factory whose create null-checks its arguments, builds a fresh
 * ServiceModule and constructs AppComponentImpl. The constructor runs initialize once. initialize
 * assigns each provider field in dependency order, starting from the supplied Context and ending
 * at the presenter factory provider. Providers wrapped in DoubleCheck give every consumer the same
 * instance for the life of the component, so the database helper, device settings, user settings
 * and cipher helper are shared across the graph. getPresenterFactory is the single way out and
 * reads the last provider.
 */
package app.bootstrap;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;

import session.KeycloakAuthApi;
import app.actions.ActionFactory;
import app.actions.ActionFactoryProvider;
import app.actions.ChangePasswordViewModel;
import app.http.RequestContext;
import app.user.config2.UserConfigRepository;
import biometric.BiometricAuthenticator;
import biometric.BiometricCipherHelper;
import app.db2.ACDbHelper;
import app.di4.ServiceModule;
import app.di4.DeviceRepositoryFactory;
import app.di4.ApiClientFactory2;
import app.di4.ResourcesFactory;
import app.di4.ClientWrapperFactory;
import app.di4.SecurityManagerFactory;
import app.di4.ModuleServiceFactory;
import app.di4.BiometricPromptFactory;
import app.di4.ContextDatabaseFactory;
import app.di4.SessionProviderFactory;
import app.di4.LocalRepositoryFactory;
import app.di4.AuthStoreFactory;
import app.di4.SettingsBoundFactory;
import app.di4.UserRepositoryFactory;
import logging2.Logger;
import feature.FeatureComponentDependencies;
import app.error.AuthConfig;
import app.employee.api.AuthService;
import app.db.SettingRepository;
import device.OfflineAccess;
import app.factories.SaveCredentialsUseCase;
import usecase.ChangePasswordUseCase_Factory;
import auth.AuthStateStore;

public final class AppComponents {
  /**
   * Each call returns a new factory with no state of its own, so every component it creates has
   * its own providers and its own shared instances.
   */
  public static AppComponent.AppComponentFactory factory() {
    return new AppComponentFactoryImpl();
  }

  private static final class AppComponentFactoryImpl implements AppComponent.AppComponentFactory {
    @Override
    public AppComponent create(Context context, FeatureComponentDependencies featureComponentDependencies) {
      // Both arguments go through dagger.internal.Preconditions.checkNotNull before any wiring begins.
      dagger.internal.Preconditions.checkNotNull(context);
      dagger.internal.Preconditions.checkNotNull(featureComponentDependencies);
      // Every component gets its own new ServiceModule, so two components from this factory never
      // hold the same module object.
      return new AppComponentImpl(new ServiceModule(), featureComponentDependencies, context);
    }
  }

  /**
   * Holds one graph's providers. The fields are filled during construction, and after that only
   * getPresenterFactory reads them.
   */
  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Wraps the Context given to create so it can be passed to factories as a provider; each get
     * returns that one instance.
     */
    private dagger.internal.Provider<Context> contextProvider;

    private dagger.internal.Provider<Logger> loggerProvider;

    private dagger.internal.Provider<ACDbHelper> provideDbHelperProvider;

    private dagger.internal.Provider<SettingRepository<ACUser>> providesUserRepositoryProvider;

    private dagger.internal.Provider<ACDeviceSettings> aCDeviceSettingsProvider;

    private dagger.internal.Provider<AuthConfig> authConfigProvider;

    private dagger.internal.Provider<ACUserSettings> aCUserSettingsProvider;

    private dagger.internal.Provider<OfflineAccess> offlineAccessProvider;

    private dagger.internal.Provider<RequestContext> requestContextProvider;

    private dagger.internal.Provider<AuthService> authServiceProvider;

    private dagger.internal.Provider<KeycloakAuthApi> keycloakAuthApiProvider;

    private dagger.internal.Provider<SaveCredentialsUseCase> saveCredentialsUseCaseProvider;

    private dagger.internal.Provider<AuthStateStore> authStateStoreProvider;

    private dagger.internal.Provider<UserConfigRepository> userConfigRepositoryProvider;

    private dagger.internal.Provider<androidx.biometric.BiometricManager> biometricManagerProvider;

    private dagger.internal.Provider<BiometricCipherHelper> biometricCipherHelperProvider;

    private dagger.internal.Provider<BiometricAuthenticator> biometricAuthenticatorProvider;

    /**
     * Kept as a plain object rather than a provider. It is built once in initialize and then
     * captured by the presenter factory provider.
     */
    private ActionFactory actionFactory;

    private dagger.internal.Provider<ChangePasswordViewModel.Factory> presenterFactoryProvider;

    private AppComponentImpl(ServiceModule serviceModuleParam,
        FeatureComponentDependencies featureComponentDependenciesParam, Context contextParam) {

      // All wiring happens here, so a component is fully usable as soon as create returns.
      initialize(serviceModuleParam, featureComponentDependenciesParam, contextParam);

    }

    private void initialize(final ServiceModule serviceModuleParam,
        final FeatureComponentDependencies featureComponentDependenciesParam,
        final Context contextParam) {

      // This must come first, because most later factories take contextProvider, and a field that
      // is still null when passed would be captured as null.
      this.contextProvider = dagger.internal.InstanceFactory.create(contextParam);

      // This provider is not wrapped in DoubleCheck, so whether the Logger is reused is left to
      // ResourcesFactory.
      this.loggerProvider = ResourcesFactory.create(serviceModuleParam);

      // Some providers are wrapped in dagger.internal.DoubleCheck.provider and others are not. Keep each wrapping as it is
      // when moving lines.
      this.provideDbHelperProvider = dagger.internal.DoubleCheck.provider(ContextDatabaseFactory.create(serviceModuleParam, contextProvider));

      // Reads the DoubleCheck-wrapped database helper provider, so this repository and the request
      // context below see one database helper instance.
      this.providesUserRepositoryProvider = dagger.internal.DoubleCheck.provider(UserRepositoryFactory.create(serviceModuleParam, provideDbHelperProvider));

      // This memoized provider is passed to the auth config, the Keycloak auth API, the biometric
      // authenticator and the action factory, so all four share one ACDeviceSettings.
      this.aCDeviceSettingsProvider = dagger.internal.DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));

      // Needs both the user repository and the device settings, so both assignments above must
      // stay before it.
      this.authConfigProvider = SessionProviderFactory.create(serviceModuleParam, providesUserRepositoryProvider, aCDeviceSettingsProvider);

      // Shared by the offline access and request context providers, which therefore read the same
      // ACUserSettings.
      this.aCUserSettingsProvider = dagger.internal.DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));

      this.offlineAccessProvider = SettingsBoundFactory.create(serviceModuleParam, contextProvider, aCUserSettingsProvider);

      // Takes six providers: context, logger, auth config, offline access, database helper
      // and user settings. All of them must be assigned first.
      this.requestContextProvider = ApiClientFactory2.create(serviceModuleParam, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, provideDbHelperProvider, aCUserSettingsProvider);

      // Builds on requestContextProvider, so the request context must already be assigned. The
      // auth service it yields then feeds the Keycloak auth API.
      this.authServiceProvider = LocalRepositoryFactory.create(serviceModuleParam, requestContextProvider, contextProvider);

      this.keycloakAuthApiProvider = DeviceRepositoryFactory.create(serviceModuleParam, authServiceProvider, aCDeviceSettingsProvider);

      // The use case sits at the end of a chain: request context, then auth service, then
      // Keycloak auth API.
      this.saveCredentialsUseCaseProvider = ChangePasswordUseCase_Factory.create(keycloakAuthApiProvider);

      // Needs only the Context. Its provider is shared by the biometric authenticator and the
      // action factory.
      this.authStateStoreProvider = AuthStoreFactory.create(serviceModuleParam, contextProvider);

      // Shares requestContextProvider with the auth service.
      this.userConfigRepositoryProvider = ClientWrapperFactory.create(serviceModuleParam, requestContextProvider);

      // Depends only on the Context, and only the biometric authenticator uses it.
      this.biometricManagerProvider = BiometricPromptFactory.create(serviceModuleParam, contextProvider);

      // Takes no other provider, only the module, and is memoized so one cipher helper serves the
      // whole graph.
      this.biometricCipherHelperProvider = dagger.internal.DoubleCheck.provider(ModuleServiceFactory.create(serviceModuleParam));

      // Depends on the user config repository, biometric manager, device settings, auth state store and cipher
      // helper, so it must follow all five.
      this.biometricAuthenticatorProvider = SecurityManagerFactory.create(serviceModuleParam, userConfigRepositoryProvider, biometricManagerProvider, aCDeviceSettingsProvider, authStateStoreProvider, biometricCipherHelperProvider);

      // Combines the use case, auth state store, device settings and biometric authenticator into the
      // action factory used by the presenter factory.
      this.actionFactory = ActionFactory.create(saveCredentialsUseCaseProvider, authStateStoreProvider, aCDeviceSettingsProvider, biometricAuthenticatorProvider);

      // The last step: this provider captures the finished action factory, so it must follow
      // everything above.
      this.presenterFactoryProvider = ActionFactoryProvider.provider(actionFactory);

    }

    @Override
    public ChangePasswordViewModel.Factory getPresenterFactory() {
      // Returns whatever the provider yields; this class keeps no instance of its own.
      return presenterFactoryProvider.get();
    }
  }
}
