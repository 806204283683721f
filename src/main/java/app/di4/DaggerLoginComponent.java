/*
 * Builds and wires the login dependency graph. builder() hands out a ComponentBuilder whose build
 * checks its context and feature dependencies, creates a new ServiceModule and passes everything
 * to LoginComponentImpl, which assigns every provider field once in initialize. Wiring only
 * connects providers; module methods run when getLoginPresenter calls get, which pulls the chain
 * behind the login presenter. Providers wrapped in DoubleCheck build once per component and are
 * shared by all consumers inside it, while the rest rerun their module methods on each get.
 * Separate build calls never share instances.
 */
package app.di4;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import com.draderen.careworkerapp.feature_login.ui.login.LoginComponentBuilder;
import com.draderen.careworkerapp.feature_login.ui.login.LoginComponentFactoryImpl;
import com.draderen.careworkerapp.feature_login.ui.login.LoginRenewViewModel;
import com.draderen.core.util.Initializer;

import app.data.UserDataAdapter;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.api2.ClinicalApiClient;
import app.callbacks.ResponseCallback;
import app.careplan.data.CarePlanLocalStore;
import app.careplan.data.CarePlanRemoteStore;
import app.careplan.data.CarePlanRepository;
import app.client.ClientAdapter;
import app.config.ConfigDataAdapter;
import app.employee.api.AuthService;
import app.employee.api.FeatureService;
import app.error.AuthConfig;
import app.form.local.FormRepository;
import app.form.local.SubmissionRepository;
import app.form.remote.FormListRequest;
import app.forms.WorkSessionApi;
import app.http.RequestContext;
import app.velnonor.VelnonorApi;
import app.scheduler.adapter.ACServiceAdapter;
import app.session.data.VisitDataSource;
import app.session.data.VisitRepositoryFactory;
import app.session.data.WorkSessionSyncManager;
import app.settings.di.DeviceSettingsFactory;
import app.settings.di.LegacySsoUseCase;
import app.auth3.KeycloakConfigProvider;
import app.auth3.KeycloakMfaProvider;
import app.auth3.ReportFactory;
import app.auth3.TaskFactory;
import app.factories.AuthServiceFactory;
import app.factories.DeviceServiceFactory;
import app.factories.KeycloakNativeUseCase;
import app.factories.KeycloakWebUseCase;
import app.factories.LoginUseCase;
import app.factories.SessionStoreFactory;
import app.user.config.ConfigStringLoader;
import app.user.config.ConfigStringLoaderFactory;
import app.user.config.UserConfigLoader;
import app.user.config.UserConfigLoaderFactory;
import app.user.config.UserFeatureLoader;
import app.user.config.UserFeatureLoaderFactory;
import app.user.config2.UserConfigRepository;
import app.worksession2.WorkSessionHelperFactory;
import app.worksession2.WorkSessionHelperImpl;
import upload.db.UploadDao;
import analytics.AnalyticsSink;
import adapter.MedicationSettingsQuery;
import auth.AuthStateStore;
import biometric.BiometricAuthenticator;
import biometric.BiometricCipherHelper;
import datasource.DataSourceFactory;
import device.OfflineAccess;
import logging2.Logger;
import navigation.NavigationResult;
import session.KeycloakAuthApi;
import session.RepositoryFactory;
import session.SessionExitHelper;
import session.SessionStartHelper;
import session.UserRepository;
import careplan2.VisitSignatureService;
import worksession.LocalWorkSessionDataSource;
import connection.ConnectionManager;
import network.ConnectionHelper;
import network.ConnectionHelperFactory;
import feature.FeatureComponentDependencies;
import app.session.SessionHandler;

public final class DaggerLoginComponent {
  /**
   * Each call returns a new ComponentFactoryImpl. It holds no state, so reusing one behaves the
   * same.
   */
  public static LoginComponent.ComponentBuilder builder() {
    return new ComponentFactoryImpl();
  }

  private static final class ComponentFactoryImpl implements LoginComponent.ComponentBuilder {
    @Override
    public LoginComponent build(Context context, FeatureComponentDependencies configComponent,
        NavigationResult navigation) {
      // Only context and configComponent go through dagger.internal.Preconditions.checkNotNull here. The navigation argument does
      // not.
      dagger.internal.Preconditions.checkNotNull(context);
      // A null here throws NullPointerException before any graph state exists. Without this check
      // the failure would surface later, inside ConfigProvider.get.
      dagger.internal.Preconditions.checkNotNull(configComponent);
      // A fresh ServiceModule is created for each build and shared by all module-backed factories
      // of that one component.
      return new LoginComponentImpl(new ServiceModule(), configComponent, context, navigation);
    }
  }

  /**
   * Holds one provider field per binding. The fields start null and are filled in a single pass by
   * initialize, so the order of assignments there is the dependency order.
   */
  private static final class LoginComponentImpl implements LoginComponent {
    private final LoginComponentImpl loginComponentImpl = this;

    private dagger.internal.Provider<Context> contextProvider;

    /**
     * Cached, so each component has one ACDbHelper, shared by the user repository, the request
     * context, both care plan stores and the local work session store.
     */
    private dagger.internal.Provider<ACDbHelper> databaseProvider;

    private dagger.internal.Provider<SettingRepository<ACUser>> userProvider;

    /**
     * Cached ACDeviceSettings read by nine bindings, among them the auth config, the Keycloak
     * providers, biometrics, both session helpers and the login builder.
     */
    private dagger.internal.Provider<ACDeviceSettings> settingsProvider;

    private dagger.internal.Provider<AuthConfig> authConfigProvider;

    private dagger.internal.Provider<Logger> loggerProvider;

    private dagger.internal.Provider<OfflineAccess> offlineAccessProvider;

    private dagger.internal.Provider<ACUserSettings> userSettingsProvider;

    /**
     * Unscoped and consumed by sixteen bindings, so each of their gets reruns
     * provideRequestParams. Any sharing between them would have to come from that module method.
     */
    private dagger.internal.Provider<RequestContext> requestContextProvider;

    private dagger.internal.Provider<AuthService> authServiceProvider;

    /**
     * Read by the MFA, native, web and config providers, the login use case and the legacy SSO use
     * case. It is unscoped, so each of their gets reruns provideSessionAdapter.
     */
    private dagger.internal.Provider<KeycloakAuthApi> keycloakAuthApiProvider;

    private dagger.internal.Provider<KeycloakMfaProvider> keycloakMfaProvider;

    /**
     * Unscoped and taken by five bindings: the native and web Keycloak use cases, the biometric
     * authenticator, the session start helper and the login builder.
     */
    private dagger.internal.Provider<AuthStateStore> authStateStoreProvider;

    private dagger.internal.Provider<KeycloakNativeUseCase> keycloakNativeUseCaseProvider;

    private dagger.internal.Provider<net.openid.appauth.AuthorizationService> appAuthServiceProvider;

    private dagger.internal.Provider<KeycloakWebUseCase> keycloakWebUseCaseProvider;

    private dagger.internal.Provider<KeycloakConfigProvider> keycloakConfigProvider;

    /**
     * Unscoped. It feeds six bindings, from the biometric authenticator through both work session
     * stores to the session exit helper.
     */
    private dagger.internal.Provider<UserConfigRepository> userConfigRepositoryProvider;

    private dagger.internal.Provider<androidx.biometric.BiometricManager> biometricManagerProvider;

    private dagger.internal.Provider<BiometricCipherHelper> biometricCipherHelperProvider;

    private dagger.internal.Provider<BiometricAuthenticator> securityManagerProvider;

    private dagger.internal.Provider<CarePlanRemoteStore> carePlanRemoteStoreProvider;

    private dagger.internal.Provider<CarePlanLocalStore> carePlanLocalStoreProvider;

    private dagger.internal.Provider<CarePlanRepository> carePlanRepositoryProvider;

    private dagger.internal.Provider<WorkSessionApi> workSessionApiProvider;

    private dagger.internal.Provider<DataSourceFactory<VisitSignature, VisitSignatureService>> visitSignatureDataSourceFactoryProvider;

    private dagger.internal.Provider<ConnectionManager> connectionManagerProvider;

    private dagger.internal.Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider;

    private dagger.internal.Provider<ACUserPermissions> userPermissionsProvider;

    private dagger.internal.Provider<ACUserConfig> userConfigProvider;

    private dagger.internal.Provider<FormListRequest> formListRequestProvider;

    private dagger.internal.Provider<FormRepository> formRepositoryProvider;

    private dagger.internal.Provider<VisitDataSource> visitDataSourceProvider;

    private dagger.internal.Provider<WorkSessionSyncManager> workSessionSyncManagerProvider;

    private dagger.internal.Provider<ResponseCallback> responseCallbackProvider;

    private dagger.internal.Provider<FeatureService> featureServiceProvider;

    private dagger.internal.Provider<ConfigDataAdapter> configDataAdapterProvider;

    private dagger.internal.Provider<ClinicalApiClient> clinicalApiClientProvider;

    private dagger.internal.Provider<UserRepository> userRepositoryProvider;

    private dagger.internal.Provider<UserFeatureLoader> userFeatureLoaderProvider;

    /**
     * The only provider that reads the outside configComponent instead of ServiceModule.
     */
    private dagger.internal.Provider<SessionHandler> sessionHandlerProvider;

    private dagger.internal.Provider<UserConfigLoader> userConfigLoaderProvider;

    private dagger.internal.Provider<UserDataAdapter> userDataAdapterProvider;

    private dagger.internal.Provider<VelnonorApi> velnonorApiProvider;

    private dagger.internal.Provider<SessionStartHelper> sessionStartHelperProvider;

    private dagger.internal.Provider<UploadDao> uploadDaoProvider;

    private dagger.internal.Provider<SubmissionRepository> submissionRepositoryProvider;

    private dagger.internal.Provider<ClientAdapter> clientAdapterProvider;

    private dagger.internal.Provider<ACServiceAdapter> serviceAdapterProvider;

    private dagger.internal.Provider<WorkSessionHelperImpl> workSessionHelperProvider;

    private dagger.internal.Provider<SessionExitHelper> sessionExitHelperProvider;

    private dagger.internal.Provider<ConnectionHelper> connectionHelperProvider;

    private dagger.internal.Provider<LoginUseCase> loginUseCaseProvider;

    private dagger.internal.Provider<ConfigStringLoader> configStringLoaderProvider;

    private dagger.internal.Provider<LegacySsoUseCase> legacySsoUseCaseProvider;

    private dagger.internal.Provider<AnalyticsSink> analyticsSinkProvider;

    private dagger.internal.Provider<Initializer> initializerProvider;

    private dagger.internal.Provider<MedicationSettingsQuery> medicationSettingsQueryProvider;

    /**
     * Not a provider: one LoginComponentBuilder is created during initialize and then captured by
     * loginPresenterProvider.
     */
    private LoginComponentBuilder loginComponentBuilder;

    private dagger.internal.Provider<LoginRenewViewModel.Factory> loginPresenterProvider;

    /**
     * All wiring happens inside the constructor, so build never returns a component whose
     * providers are unset.
     */
    private LoginComponentImpl(ServiceModule serviceModuleParam,
        FeatureComponentDependencies configComponentParam, Context contextParam,
        NavigationResult navigationParam) {
      initialize(serviceModuleParam, configComponentParam, contextParam, navigationParam);
    }

    /**
     * Assigns each provider field exactly once. A field read before its own assignment is still
     * null. The shown factories store such a value unchecked, so the failure appears only as a
     * NullPointerException when that factory's get runs. Each new line must therefore go below
     * every provider it reads.
     */
    private void initialize(final ServiceModule serviceModuleParam,
        final FeatureComponentDependencies configComponentParam, final Context contextParam,
        final NavigationResult navigationParam) {
      // InstanceFactory returns the context given to build, and every context-taking factory below
      // reads it.
      this.contextProvider = dagger.internal.InstanceFactory.create(contextParam);
      // DoubleCheck memoizes under a lock. The first get runs ContextDatabaseFactory, and later
      // gets return the same ACDbHelper.
      this.databaseProvider = dagger.internal.DoubleCheck.provider(ContextDatabaseFactory.create(serviceModuleParam, contextProvider));
      // Also cached and built from the cached helper, so within this component the user repository
      // always sits on the same ACDbHelper.
      this.userProvider = dagger.internal.DoubleCheck.provider(UserRepositoryFactory.create(serviceModuleParam, databaseProvider));
      // ACDeviceSettings_Factory takes only the context, without the module, and is cached once
      // per component.
      this.settingsProvider = dagger.internal.DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
      // Unscoped, so each get reruns the module method. Its two inputs are the cached user
      // repository and settings, so only the AuthConfig object itself can differ between calls.
      this.authConfigProvider = SessionProviderFactory.create(serviceModuleParam, userProvider, settingsProvider);
      // Takes no providers, so it has no ordering constraints.
      this.loggerProvider = ResourcesFactory.create(serviceModuleParam);
      // Cached user settings, read by offline access, the request context, SessionFactory, the
      // session start helper, the connection helper and the login builder.
      this.userSettingsProvider = dagger.internal.DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
      // Must follow the user settings line above, which it reads.
      this.offlineAccessProvider = SettingsBoundFactory.create(serviceModuleParam, contextProvider, userSettingsProvider);
      // The request context combines six providers. Every later provider that takes requestContextProvider
      // must come after this line.
      this.requestContextProvider = ApiClientFactory2.create(serviceModuleParam, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, databaseProvider, userSettingsProvider);
      // First consumer of the request context. The Keycloak chain starts here: the auth service,
      // then KeycloakAuthApi, then the MFA, native, web and config providers.
      this.authServiceProvider = LocalRepositoryFactory.create(serviceModuleParam, requestContextProvider, contextProvider);
      this.keycloakAuthApiProvider = DeviceRepositoryFactory.create(serviceModuleParam, authServiceProvider, settingsProvider);
      this.keycloakMfaProvider = TaskFactory.create(keycloakAuthApiProvider);
      this.authStateStoreProvider = AuthStoreFactory.create(serviceModuleParam, contextProvider);
      this.keycloakNativeUseCaseProvider = DeviceServiceFactory.create(authStateStoreProvider, keycloakAuthApiProvider, settingsProvider);
      // Feeds only the web use case on the next line.
      this.appAuthServiceProvider = AppAuthProviderFactory.create(serviceModuleParam, contextProvider);
      this.keycloakWebUseCaseProvider = AuthServiceFactory.create(appAuthServiceProvider, authStateStoreProvider, keycloakAuthApiProvider, settingsProvider);
      this.keycloakConfigProvider = ReportFactory.create(keycloakAuthApiProvider);
      this.userConfigRepositoryProvider = ClientWrapperFactory.create(serviceModuleParam, requestContextProvider);
      this.biometricManagerProvider = BiometricPromptFactory.create(serviceModuleParam, contextProvider);
      // Cached and built from the module alone, so one cipher helper serves every biometric
      // authenticator this component makes.
      this.biometricCipherHelperProvider = dagger.internal.DoubleCheck.provider(ModuleServiceFactory.create(serviceModuleParam));
      // The biometric authenticator depends on userConfigRepositoryProvider, biometricManagerProvider and
      // biometricCipherHelperProvider, all assigned in the preceding lines.
      this.securityManagerProvider = SecurityManagerFactory.create(serviceModuleParam, userConfigRepositoryProvider, biometricManagerProvider, settingsProvider, authStateStoreProvider, biometricCipherHelperProvider);
      // The remote and local stores are assigned before carePlanRepositoryProvider, which takes
      // both, plus the request context and the database.
      this.carePlanRemoteStoreProvider = SyncProviderFactory.create(serviceModuleParam, contextProvider, requestContextProvider);
      this.carePlanLocalStoreProvider = DataSourceProviderFactory.create(serviceModuleParam, databaseProvider);
      this.carePlanRepositoryProvider = SyncCoordinatorFactory.create(serviceModuleParam, requestContextProvider, databaseProvider, carePlanRemoteStoreProvider, carePlanLocalStoreProvider);
      this.workSessionApiProvider = DiagnosticsFactory.create(serviceModuleParam, contextProvider, requestContextProvider, userConfigRepositoryProvider);
      // Consumed only by connectionManagerProvider just below.
      this.visitSignatureDataSourceFactoryProvider = VisitSignatureStoreFactory.create(serviceModuleParam, requestContextProvider);
      // Needs offlineAccessProvider and the visit signature source, both assigned earlier.
      this.connectionManagerProvider = CareplanFactory.create(serviceModuleParam, offlineAccessProvider, visitSignatureDataSourceFactoryProvider);
      // Needs the database and userConfigRepositoryProvider. SessionFactory and the work session
      // helper further down both read it.
      this.localWorkSessionDataSourceProvider = ReportRepositoryFactory.create(serviceModuleParam, databaseProvider, userConfigRepositoryProvider);
      // The nested assignment sets userConfigProvider before userPermissionsProvider is created.
      // SessionFactory reads userConfigProvider again below, so if this line is split, that assignment
      // must stay ahead of both uses.
      this.userPermissionsProvider = UserPermissionsFactory.create(serviceModuleParam, userConfigProvider = UserConfigFactory.create(serviceModuleParam));
      this.formListRequestProvider = ClientSyncFactory.create(serviceModuleParam, requestContextProvider);
      // Cached form repository, built from the context only.
      this.formRepositoryProvider = dagger.internal.DoubleCheck.provider(ContextStoreFactory.create(serviceModuleParam, contextProvider));
      // Takes ten providers, and each must already be assigned, including userConfigProvider from
      // the nested assignment above. For example, moving this line above the care plan lines would
      // hand SessionFactory a null carePlanRepositoryProvider.
      this.visitDataSourceProvider = SessionFactory.create(serviceModuleParam, carePlanRepositoryProvider, workSessionApiProvider, connectionManagerProvider, localWorkSessionDataSourceProvider, userPermissionsProvider, formListRequestProvider, formRepositoryProvider, userSettingsProvider, userConfigProvider, userConfigRepositoryProvider);
      // VisitRepositoryFactory wraps only the visit data source. Both the sync manager and the
      // data source itself go to the session start helper.
      this.workSessionSyncManagerProvider = VisitRepositoryFactory.create(visitDataSourceProvider);
      this.responseCallbackProvider = SignatureRepositoryFactory.create(serviceModuleParam, requestContextProvider);
      this.featureServiceProvider = ClientContextRepositoryFactory.create(serviceModuleParam, requestContextProvider, contextProvider);
      // Same two inputs as the feature service line above, but this one is cached, so the user
      // repository and the session start helper share one ConfigDataAdapter.
      this.configDataAdapterProvider = dagger.internal.DoubleCheck.provider(ClientContextFactory.create(serviceModuleParam, requestContextProvider, contextProvider));
      this.clinicalApiClientProvider = ClientRegistryFactory.create(serviceModuleParam, requestContextProvider);
      // Combines the feature service, the cached config adapter and the clinical client. Three
      // loaders below read it: user features, user config and config strings.
      this.userRepositoryProvider = RepositoryProviderFactory.create(serviceModuleParam, featureServiceProvider, configDataAdapterProvider, clinicalApiClientProvider);
      this.userFeatureLoaderProvider = UserFeatureLoaderFactory.create(userRepositoryProvider);
      // Wraps the configComponent passed to build. It reads no field assigned in this method, so
      // its only constraint is to stay above its two consumers, the session start and exit
      // helpers.
      this.sessionHandlerProvider = new ConfigProvider(configComponentParam);
      this.userConfigLoaderProvider = UserConfigLoaderFactory.create(userRepositoryProvider);
      // Read by both the session start helper and the session exit helper.
      this.userDataAdapterProvider = ClientHelperFactory.create(serviceModuleParam, requestContextProvider);
      this.velnonorApiProvider = StorageFactory.create(serviceModuleParam, contextProvider, requestContextProvider);
      // This repository takes thirteen providers, including the session handler and the Velnonor
      // client. It must come after all of them.
      this.sessionStartHelperProvider = ScheduleRepositoryFactory.create(serviceModuleParam, workSessionSyncManagerProvider, visitDataSourceProvider, responseCallbackProvider, userFeatureLoaderProvider, sessionHandlerProvider, userConfigLoaderProvider, configDataAdapterProvider, authStateStoreProvider, userDataAdapterProvider, settingsProvider, velnonorApiProvider, userSettingsProvider);
      // The upload DAO and the submission repository are cached per component, and only the
      // session exit helper consumes them.
      this.uploadDaoProvider = dagger.internal.DoubleCheck.provider(ContextPreferencesFactory.create(serviceModuleParam, contextProvider));
      this.submissionRepositoryProvider = dagger.internal.DoubleCheck.provider(ContextCacheFactory.create(serviceModuleParam, contextProvider));
      // The client and service adapters share their inputs and exist only to feed the work session
      // helper.
      this.clientAdapterProvider = ContextClientHelperFactory.create(serviceModuleParam, contextProvider, requestContextProvider);
      this.serviceAdapterProvider = ContextClientProviderFactory.create(serviceModuleParam, contextProvider, requestContextProvider);
      // The work session helper is assigned before sessionExitHelperProvider, which consumes it.
      this.workSessionHelperProvider = WorkSessionHelperFactory.create(localWorkSessionDataSourceProvider, clientAdapterProvider, serviceAdapterProvider, userConfigRepositoryProvider);
      // Several dependencies are shared with other bindings, including settingsProvider,
      // userConfigRepositoryProvider and the session handler.
      this.sessionExitHelperProvider = RepositoryFactory.create(contextProvider, userDataAdapterProvider, uploadDaoProvider, submissionRepositoryProvider, workSessionHelperProvider, sessionHandlerProvider, settingsProvider, userConfigRepositoryProvider);
      // Reads only the context and the cached user settings.
      this.connectionHelperProvider = ConnectionHelperFactory.create(contextProvider, userSettingsProvider);
      // This and the legacy SSO use case both read keycloakAuthApiProvider, so each of their gets
      // reruns the session adapter module method.
      this.loginUseCaseProvider = SessionStoreFactory.create(keycloakAuthApiProvider);
      this.configStringLoaderProvider = ConfigStringLoaderFactory.create(userRepositoryProvider);
      this.legacySsoUseCaseProvider = DeviceSettingsFactory.create(settingsProvider, keycloakAuthApiProvider);
      this.analyticsSinkProvider = NetworkConfigFactory.create(serviceModuleParam);
      // Cached and module-only: one Initializer per component goes to the login builder.
      this.initializerProvider = dagger.internal.DoubleCheck.provider(UtilsFactory.create(serviceModuleParam));
      // Last consumer of the request context; it must stay above the builder line.
      this.medicationSettingsQueryProvider = PreferencesFactory.create(serviceModuleParam, contextProvider, requestContextProvider);
      // Gathers seventeen providers, all assigned above, including both session helpers, the
      // Keycloak providers, biometrics and the cached settings and initializer.
      this.loginComponentBuilder = LoginComponentBuilder.create(keycloakMfaProvider, keycloakNativeUseCaseProvider, keycloakWebUseCaseProvider, keycloakConfigProvider, authStateStoreProvider, securityManagerProvider, sessionStartHelperProvider, sessionExitHelperProvider, connectionHelperProvider, loginUseCaseProvider, configStringLoaderProvider, legacySsoUseCaseProvider, analyticsSinkProvider, settingsProvider, userSettingsProvider, initializerProvider, medicationSettingsQueryProvider);
      // Must be last because it captures loginComponentBuilder. The provider
      // LoginComponentFactoryImpl.create returns is not wrapped in DoubleCheck.
      this.loginPresenterProvider = LoginComponentFactoryImpl.create(loginComponentBuilder);
    }

    /**
     * Nothing in this class caches the result; each call goes through loginPresenterProvider.get.
     */
    @Override
    public LoginRenewViewModel.Factory getLoginPresenter() {
      return loginPresenterProvider.get();
    }

    /**
     * Adapts configComponent's getSessionHandler to the provider interface, so the session start
     * and exit helpers can take it like any other binding.
     */
    private static final class ConfigProvider implements dagger.internal.Provider<SessionHandler> {
      private final FeatureComponentDependencies configComponent;

      ConfigProvider(FeatureComponentDependencies configComponent) {
        this.configComponent = configComponent;
      }

      /**
       * A null handler throws NullPointerException here, so the failure surfaces when a session
       * helper is built, not when the component is built.
       */
      @Override
      public SessionHandler get() {
        // The session handler is read from configComponent on every get, not captured when the
        // graph is wired. The result goes through dagger.internal.Preconditions.checkNotNullFromComponent, not dagger.internal.Preconditions.checkNotNullFromProvides as in the module-backed
        // factories.
        return dagger.internal.Preconditions.checkNotNullFromComponent(configComponent.getSessionHandler());
      }
    }
  }
}
