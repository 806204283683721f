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

/**
 * Entry point for the login graph. Each builder call returns a new factory.
 */
public final class DaggerLoginComponent {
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
      dagger.internal.Preconditions.checkNotNull(configComponent);
      // A new ServiceModule is made for every build, so two login components never share module
      // state.
      return new LoginComponentImpl(new ServiceModule(), configComponent, context, navigation);
    }
  }

  /**
   * Holds the whole login graph. Every provider field is assigned once in initialize and only read
   * after that.
   */
  private static final class LoginComponentImpl implements LoginComponent {
    /**
     * This points at the same instance.
     */
    private final LoginComponentImpl loginComponentImpl = this;

    private dagger.internal.Provider<Context> contextProvider;

    private dagger.internal.Provider<ACDbHelper> databaseProvider;

    private dagger.internal.Provider<SettingRepository<ACUser>> userProvider;

    private dagger.internal.Provider<ACDeviceSettings> settingsProvider;

    private dagger.internal.Provider<AuthConfig> sessionProvider;

    private dagger.internal.Provider<Logger> resourcesProvider;

    private dagger.internal.Provider<OfflineAccess> tokenProvider;

    private dagger.internal.Provider<ACUserSettings> userSettingsProvider;

    private dagger.internal.Provider<RequestContext> clientProvider;

    private dagger.internal.Provider<AuthService> databaseProvider2;

    private dagger.internal.Provider<KeycloakAuthApi> databaseProvider3;

    private dagger.internal.Provider<KeycloakMfaProvider> keycloakMfaProvider;

    private dagger.internal.Provider<AuthStateStore> authStateStoreProvider;

    private dagger.internal.Provider<KeycloakNativeUseCase> keycloakNativeUseCaseProvider;

    private dagger.internal.Provider<net.openid.appauth.AuthorizationService> appAuthServiceProvider;

    private dagger.internal.Provider<KeycloakWebUseCase> keycloakWebUseCaseProvider;

    private dagger.internal.Provider<KeycloakConfigProvider> keycloakConfigProvider;

    private dagger.internal.Provider<UserConfigRepository> syncProvider;

    private dagger.internal.Provider<androidx.biometric.BiometricManager> baseProvider;

    private dagger.internal.Provider<BiometricCipherHelper> moduleServiceProvider;

    private dagger.internal.Provider<BiometricAuthenticator> securityManagerProvider;

    private dagger.internal.Provider<CarePlanRemoteStore> carePlanRemoteStoreProvider;

    private dagger.internal.Provider<CarePlanLocalStore> carePlanLocalStoreProvider;

    private dagger.internal.Provider<CarePlanRepository> carePlanRepositoryProvider;

    private dagger.internal.Provider<WorkSessionApi> workSessionApiProvider;

    private dagger.internal.Provider<DataSourceFactory<VisitSignature, VisitSignatureService>> visitSignatureDataSourceFactoryProvider;

    private dagger.internal.Provider<ConnectionManager> connectionManagerProvider;

    private dagger.internal.Provider<LocalWorkSessionDataSource> syncProvider2;

    private dagger.internal.Provider<ACUserPermissions> deviceSettingsProvider;

    private dagger.internal.Provider<ACUserConfig> baseProvider2;

    private dagger.internal.Provider<FormListRequest> databaseProvider4;

    private dagger.internal.Provider<FormRepository> databaseProvider5;

    private dagger.internal.Provider<VisitDataSource> baseProvider3;

    private dagger.internal.Provider<WorkSessionSyncManager> scheduleRepositoryProvider;

    private dagger.internal.Provider<ResponseCallback> adapterProvider;

    private dagger.internal.Provider<FeatureService> appAuthServiceProvider2;

    private dagger.internal.Provider<ConfigDataAdapter> baseProvider4;

    private dagger.internal.Provider<ClinicalApiClient> syncProvider3;

    private dagger.internal.Provider<UserRepository> userRepositoryProvider;

    private dagger.internal.Provider<UserFeatureLoader> userFeatureLoaderProvider;

    private dagger.internal.Provider<SessionHandler> contextProvider2;

    private dagger.internal.Provider<UserConfigLoader> userConfigLoaderProvider;

    private dagger.internal.Provider<UserDataAdapter> databaseProvider6;

    private dagger.internal.Provider<VelnonorApi> contextProvider3;

    private dagger.internal.Provider<SessionStartHelper> scheduleRepositoryProvider2;

    private dagger.internal.Provider<UploadDao> databaseProvider7;

    private dagger.internal.Provider<SubmissionRepository> syncProvider4;

    private dagger.internal.Provider<ClientAdapter> syncProvider5;

    private dagger.internal.Provider<ACServiceAdapter> adapterProvider2;

    private dagger.internal.Provider<WorkSessionHelperImpl> workSessionHelperProvider;

    private dagger.internal.Provider<SessionExitHelper> navigationProvider;

    private dagger.internal.Provider<ConnectionHelper> contextProvider4;

    private dagger.internal.Provider<LoginUseCase> loginUseCaseProvider;

    private dagger.internal.Provider<ConfigStringLoader> configStringLoaderProvider;

    private dagger.internal.Provider<LegacySsoUseCase> legacySsoUseCaseProvider;

    private dagger.internal.Provider<AnalyticsSink> analyticsSinkProvider;

    private dagger.internal.Provider<Initializer> syncProvider6;

    private dagger.internal.Provider<MedicationSettingsQuery> configServiceProvider;

    private LoginComponentBuilder loginComponentBuilder;

    private dagger.internal.Provider<LoginRenewViewModel.Factory> loginPresenterProvider;

    /**
     * All wiring happens in the constructor, so a component is fully built before anything can
     * call getLoginPresenter.
     */
    private LoginComponentImpl(ServiceModule serviceModuleParam,
        FeatureComponentDependencies configComponentParam, Context contextParam,
        NavigationResult navigationParam) {
      initialize(serviceModuleParam, configComponentParam, contextParam, navigationParam);
    }

    /**
     * Each create call stores the provider references it receives. A field must therefore be
     * assigned before it is passed on. If a line moves below its first use, a null provider
     * reaches that factory, and the failure only appears later when get is called.
     */
    private void initialize(final ServiceModule serviceModuleParam,
        final FeatureComponentDependencies configComponentParam, final Context contextParam,
        final NavigationResult navigationParam) {
      // The context provider is the root. Almost every later provider depends on it directly or
      // indirectly.
      this.contextProvider = dagger.internal.InstanceFactory.create(contextParam);
      this.databaseProvider = dagger.internal.DoubleCheck.provider(ContextDatabaseFactory.create(serviceModuleParam, contextProvider));
      // Needs databaseProvider, which is assigned on the line above.
      this.userProvider = dagger.internal.DoubleCheck.provider(UserRepositoryFactory.create(serviceModuleParam, databaseProvider));
      this.settingsProvider = dagger.internal.DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
      // Reads both userProvider and settingsProvider, so it must stay after both.
      this.sessionProvider = SessionProviderFactory.create(serviceModuleParam, userProvider, settingsProvider);
      this.resourcesProvider = ResourcesFactory.create(serviceModuleParam);
      this.userSettingsProvider = dagger.internal.DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
      // Assigned after userSettingsProvider, which it consumes, even though its field is declared
      // earlier.
      this.tokenProvider = SettingsBoundFactory.create(serviceModuleParam, contextProvider, userSettingsProvider);
      // The request context combines six providers. Every later provider that takes clientProvider
      // must come after this line.
      this.clientProvider = ApiClientFactory2.create(serviceModuleParam, contextProvider, resourcesProvider, sessionProvider, tokenProvider, databaseProvider, userSettingsProvider);
      this.databaseProvider2 = LocalRepositoryFactory.create(serviceModuleParam, clientProvider, contextProvider);
      // The Keycloak auth API built here feeds the MFA, native, web, config, login and legacy SSO
      // bindings below.
      this.databaseProvider3 = DeviceRepositoryFactory.create(serviceModuleParam, databaseProvider2, settingsProvider);
      this.keycloakMfaProvider = TaskFactory.create(databaseProvider3);
      this.authStateStoreProvider = AuthStoreFactory.create(serviceModuleParam, contextProvider);
      this.keycloakNativeUseCaseProvider = DeviceServiceFactory.create(authStateStoreProvider, databaseProvider3, settingsProvider);
      this.appAuthServiceProvider = AppAuthProviderFactory.create(serviceModuleParam, contextProvider);
      // The web use case also needs appAuthServiceProvider and authStateStoreProvider, which are
      // assigned just above.
      this.keycloakWebUseCaseProvider = AuthServiceFactory.create(appAuthServiceProvider, authStateStoreProvider, databaseProvider3, settingsProvider);
      this.keycloakConfigProvider = ReportFactory.create(databaseProvider3);
      this.syncProvider = ClientWrapperFactory.create(serviceModuleParam, clientProvider);
      this.baseProvider = BiometricPromptFactory.create(serviceModuleParam, contextProvider);
      this.moduleServiceProvider = dagger.internal.DoubleCheck.provider(ModuleServiceFactory.create(serviceModuleParam));
      // The biometric authenticator depends on syncProvider, baseProvider and
      // moduleServiceProvider, all assigned in the preceding lines.
      this.securityManagerProvider = SecurityManagerFactory.create(serviceModuleParam, syncProvider, baseProvider, settingsProvider, authStateStoreProvider, moduleServiceProvider);
      this.carePlanRemoteStoreProvider = SyncProviderFactory.create(serviceModuleParam, contextProvider, clientProvider);
      this.carePlanLocalStoreProvider = DataSourceProviderFactory.create(serviceModuleParam, databaseProvider);
      // The care plan repository needs both stores, so the remote and local stores are created
      // first.
      this.carePlanRepositoryProvider = SyncCoordinatorFactory.create(serviceModuleParam, clientProvider, databaseProvider, carePlanRemoteStoreProvider, carePlanLocalStoreProvider);
      this.workSessionApiProvider = DiagnosticsFactory.create(serviceModuleParam, contextProvider, clientProvider, syncProvider);
      this.visitSignatureDataSourceFactoryProvider = VisitSignatureStoreFactory.create(serviceModuleParam, clientProvider);
      // Needs tokenProvider and the visit signature source, both assigned earlier.
      this.connectionManagerProvider = CareplanFactory.create(serviceModuleParam, tokenProvider, visitSignatureDataSourceFactoryProvider);
      this.syncProvider2 = ReportRepositoryFactory.create(serviceModuleParam, databaseProvider, syncProvider);
      // The nested assignment sets baseProvider2 before deviceSettingsProvider is created.
      // SessionFactory reads baseProvider2 again below, so if this line is split, that assignment
      // must stay ahead of both uses.
      this.deviceSettingsProvider = UserPermissionsFactory.create(serviceModuleParam, baseProvider2 = UserConfigFactory.create(serviceModuleParam));
      this.databaseProvider4 = ClientSyncFactory.create(serviceModuleParam, clientProvider);
      this.databaseProvider5 = dagger.internal.DoubleCheck.provider(ContextStoreFactory.create(serviceModuleParam, contextProvider));
      // The visit data source takes eleven providers. Both schedule repositories below depend on
      // it.
      this.baseProvider3 = SessionFactory.create(serviceModuleParam, carePlanRepositoryProvider, workSessionApiProvider, connectionManagerProvider, syncProvider2, deviceSettingsProvider, databaseProvider4, databaseProvider5, userSettingsProvider, baseProvider2, syncProvider);
      this.scheduleRepositoryProvider = VisitRepositoryFactory.create(baseProvider3);
      this.adapterProvider = SignatureRepositoryFactory.create(serviceModuleParam, clientProvider);
      this.appAuthServiceProvider2 = ClientContextRepositoryFactory.create(serviceModuleParam, clientProvider, contextProvider);
      this.baseProvider4 = dagger.internal.DoubleCheck.provider(ClientContextFactory.create(serviceModuleParam, clientProvider, contextProvider));
      this.syncProvider3 = ClientRegistryFactory.create(serviceModuleParam, clientProvider);
      // The user repository combines the feature service, config adapter and clinical client. The
      // feature, config and string loaders below all read from it.
      this.userRepositoryProvider = RepositoryProviderFactory.create(serviceModuleParam, appAuthServiceProvider2, baseProvider4, syncProvider3);
      this.userFeatureLoaderProvider = UserFeatureLoaderFactory.create(userRepositoryProvider);
      // The session handler comes from the feature dependencies passed to build, not from
      // ServiceModule.
      this.contextProvider2 = new ConfigProvider(configComponentParam);
      this.userConfigLoaderProvider = UserConfigLoaderFactory.create(userRepositoryProvider);
      this.databaseProvider6 = ClientHelperFactory.create(serviceModuleParam, clientProvider);
      this.contextProvider3 = StorageFactory.create(serviceModuleParam, contextProvider, clientProvider);
      // This repository takes thirteen providers, including the session handler and the Velnonor
      // client. It must come after all of them.
      this.scheduleRepositoryProvider2 = ScheduleRepositoryFactory.create(serviceModuleParam, scheduleRepositoryProvider, baseProvider3, adapterProvider, userFeatureLoaderProvider, contextProvider2, userConfigLoaderProvider, baseProvider4, authStateStoreProvider, databaseProvider6, settingsProvider, contextProvider3, userSettingsProvider);
      this.databaseProvider7 = dagger.internal.DoubleCheck.provider(ContextPreferencesFactory.create(serviceModuleParam, contextProvider));
      this.syncProvider4 = dagger.internal.DoubleCheck.provider(ContextCacheFactory.create(serviceModuleParam, contextProvider));
      this.syncProvider5 = ContextClientHelperFactory.create(serviceModuleParam, contextProvider, clientProvider);
      this.adapterProvider2 = ContextClientProviderFactory.create(serviceModuleParam, contextProvider, clientProvider);
      // The work session helper is assigned before navigationProvider, which consumes it.
      this.workSessionHelperProvider = WorkSessionHelperFactory.create(syncProvider2, syncProvider5, adapterProvider2, syncProvider);
      // Several dependencies are shared with other bindings, including settingsProvider,
      // syncProvider and the session handler.
      this.navigationProvider = RepositoryFactory.create(contextProvider, databaseProvider6, databaseProvider7, syncProvider4, workSessionHelperProvider, contextProvider2, settingsProvider, syncProvider);
      this.contextProvider4 = ConnectionHelperFactory.create(contextProvider, userSettingsProvider);
      this.loginUseCaseProvider = SessionStoreFactory.create(databaseProvider3);
      this.configStringLoaderProvider = ConfigStringLoaderFactory.create(userRepositoryProvider);
      this.legacySsoUseCaseProvider = DeviceSettingsFactory.create(settingsProvider, databaseProvider3);
      this.analyticsSinkProvider = NetworkConfigFactory.create(serviceModuleParam);
      this.syncProvider6 = dagger.internal.DoubleCheck.provider(UtilsFactory.create(serviceModuleParam));
      this.configServiceProvider = PreferencesFactory.create(serviceModuleParam, contextProvider, clientProvider);
      // The builder receives seventeen providers and is stored directly, not as a provider,
      // because the presenter factory below is created from it.
      this.loginComponentBuilder = LoginComponentBuilder.create(keycloakMfaProvider, keycloakNativeUseCaseProvider, keycloakWebUseCaseProvider, keycloakConfigProvider, authStateStoreProvider, securityManagerProvider, scheduleRepositoryProvider2, navigationProvider, contextProvider4, loginUseCaseProvider, configStringLoaderProvider, legacySsoUseCaseProvider, analyticsSinkProvider, settingsProvider, userSettingsProvider, syncProvider6, configServiceProvider);
      // Assigned last because it depends on the fully wired builder.
      this.loginPresenterProvider = LoginComponentFactoryImpl.create(loginComponentBuilder);
    }

    @Override
    public LoginRenewViewModel.Factory getLoginPresenter() {
      // Every call goes through the provider, so whether the same factory is returned is decided
      // there.
      return loginPresenterProvider.get();
    }

    /**
     * Adapts the feature dependencies to the provider type the graph expects.
     */
    private static final class ConfigProvider implements dagger.internal.Provider<SessionHandler> {
      private final FeatureComponentDependencies configComponent;

      ConfigProvider(FeatureComponentDependencies configComponent) {
        this.configComponent = configComponent;
      }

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
