/*
 * Wires the visit hub's object graph by hand. The static factory() hands out a Factory whose
 * create checks both arguments and builds VisitHubComponentImpl with a fresh AppModule2. The
 * constructor stores the module, context and parent dependencies, then initialize assigns every
 * Provider field in dependency order. It caches six of them with DoubleCheck and routes three
 * through the parent via small Provider classes. getViewModel serves the factory built from
 * InfusionViewModelFactory. injectActivity and injectFragment instead fill members through private
 * create* helpers, which call module provide methods directly rather than reusing those providers.
 */
package app.di12;

import android.content.Context;

import com.draderen.careworkerapp.controllers.base.VisitHubActivity;
import com.draderen.careworkerapp.controllers.base.VisitHubActivity_MembersInjector;
import com.draderen.careworkerapp.controllers.base.VisitHubFragment;
import com.draderen.careworkerapp.controllers.base.VisitHubFragment_MembersInjector;
import com.draderen.careworkerapp.data_legacy.LocationClient;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator;

import analytics.AnalyticsEventTracker;
import analytics.AnalyticsSink;
import app.forms.VirtualVisitApi;
import app.forms.VirtualVisitApi2;
import app.forms.WorkSessionApi;
import app.error.AuthConfig;
import broadcast.BroadcastSender;
import app.careplan.data.CarePlanLocalStore;
import app.careplan.data.CarePlanRemoteStore;
import app.careplan.data.CarePlanRepository;
import app.careplan.data.SessionSync;
import app.client.ClientAdapter;
import adapter.ClinicalDocumentQuery;
import app.visit2.ClockInController;
import app.visit2.ClockInStateFactory;
import app.visit2.ClockInWarningDialog;
import app.visit2.WorkSessionRepository;
import network.ConnectionHelper;
import network.ConnectionHelperFactory;
import feature.FeatureComponentDependencies;
import connection.ConnectionManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.db2.ACDbHelper;
import datasource.DataSourceFactory;
import device.LocationListener;
import device.LocationTracker;
import device.OfflineAccess;
import app.dialog2.ErrorDialogs;
import app.http.RequestContext;
import worksession.LocalWorkSessionDataSource;
import logging2.Logger;
import navigation.AppNavigator;
import app.location.VisitNoteManager;
import app.provider.SessionFactory;
import app.provider.TokenFactory;
import upload.db.UploadDao;
import app.scheduler.adapter.ACServiceAdapter;
import app.scheduler.adapter.VisitDataAdapter;
import app.scheduler.adapter.VisitQuery;
import app.db.SettingRepository;
import careplan2.VisitSignatureService;
import app.worksession2.VisitSynchronizer;
import app.upload.UploadDispatcher;
import app.injection3.ActiveVirtualVisitUseCase;
import app.injection3.ClientUseCase;
import app.injection3.ClinicalServiceFactory;
import app.injection3.FacilityVisitsUseCase;
import app.injection3.MedicalServiceFactory;
import app.injection3.ModelFactory;
import app.injection3.NursingServiceFactory;
import app.injection3.RepositoryServiceFactory;
import app.injection3.RiskDocumentPresenterFactory;
import app.injection3.RiskUseCase;
import app.injection3.ServiceUseCase;
import app.injection3.SingleRepositoryFactory;
import app.injection3.VirtualVisitInvites;
import app.injection3.VirtualVisitUseCase;
import app.injection3.VisitUseCase;
import app.injection3.WorkSessionHandlerFactory;
import app.user.config2.UserConfigRepository;
import app.visit.InfusionViewModelFactory;
import app.visit.VisitHubViewModelFactoryProvider;
import app.visit.VisitHubViewModel;

import app.di13.AppExecutorsFactory;
import app.di13.ApiClientFactory2;
import app.di13.AppModule2;
import app.di13.ChangeSetFactory;
import app.di13.ClientFactory;
import app.di13.DeviceIdProviderFactory;
import app.di13.DeviceStoreFactory;
import app.di13.DeviceSyncManagerFactory;
import app.di13.DispatcherFactory;
import app.di13.GeofenceTrackerFactory;
import modules.LoggerFactory;
import app.di13.NavigatorFactory;
import app.di13.NotificationSenderFactory;
import app.di13.PreferenceCacheFactory;
import app.di13.PreferenceFactory;
import app.di13.ProcessorFactory;
import app.di13.ProximityValidatorFactory;
import app.di13.QueueFactory;
import app.di13.ReportFactory;
import app.di13.RepositoryBundleFactory;
import app.di13.ResolverFactory;
import app.di13.RiskDocumentRepositoryFactory;
import app.di13.RouterFactory;
import app.di13.ScheduleFactory;
import app.di13.ScreenFactory;
import app.di13.ServiceBindingFactory;
import app.di13.SessionSyncFactory;
import modules.SettingRepositoryFactory;
import app.di13.SettingsFactory;
import app.di13.SignatureUploaderFactory;
import app.di13.SyncFactory;
import app.di13.SyncManagerFactory;
import app.di13.UserPreferencesFactory;
import app.di13.UserStoreFactory;
import app.di13.ValidatorFactory;
import app.di13.VisitSignatureStoreFactory;
import app.di13.VisitSynchronizerFactory;
import app.di13.WorkSessionControllerFactory;
import app.di13.WorkSessionManagerFactory;

public final class VisitHubComponents {

    /**
     * Has no fields. Each create builds a separate component with its own AppModule2 and its own
     * DoubleCheck caches, so cached objects such as the ACDbHelper are per component.
     */
    private static final class Factory implements VisitHubComponent.Factory {
        @Override
        public VisitHubComponent create(
                Context context,
                FeatureComponentDependencies dependencies) {
            // Preconditions.checkNotNull throws NullPointerException for a null argument, so a bad
            // call fails here rather than later inside initialize or an injection.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(dependencies);
            return new VisitHubComponentImpl(
                    new AppModule2(),
                    dependencies,
                    context
            );
        }
    }

    /**
     * Callers chain it, for example factory().create(context,
     * dependencies).injectActivity(activity). The returned Factory holds no state, so a new one
     * per call behaves the same as a shared one.
     */
    public static VisitHubComponent.Factory factory() {
        return new Factory();
    }


    /**
     * Two wiring styles coexist. The providers assigned in initialize feed only the ViewModel
     * factory, while the inject methods build their values through create* helpers that call
     * module provide methods on each injection.
     */
    private static final class VisitHubComponentImpl implements VisitHubComponent {
        private final VisitHubComponentImpl component = this;

        /**
         * Kept as fields because the create* helpers and the inject methods run after construction
         * and need them; initialize itself reads only its parameters.
         */
        private final Context context;
        private final AppModule2 module;
        private final FeatureComponentDependencies appComponent;

        /**
         * Every Provider field stays null until initialize assigns it from the constructor, and
         * none is reassigned later. Each factory keeps the provider objects it received at that
         * moment.
         */
        private Provider<Logger> loggerProvider;
        private Provider<ACDbHelper> dbHelperProvider;
        private Provider<Context> contextProvider;
        private Provider<SettingRepository<ACUser>> userRepositoryProvider;
        private Provider<ACDeviceSettings> deviceSettingsProvider;
        private Provider<ACUserSettings> userSettingsProvider;
        private Provider<AppNavigator> navigatorProvider;
        private Provider<LocationClient> locationClientProvider;
        private Provider<OfflineAccess> offlineAccessProvider;
        private Provider<AuthConfig> authConfigProvider;
        private Provider<RequestContext> requestContextProvider;
        private Provider<UserConfigRepository> userConfigRepositoryProvider;
        private Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider;
        private Provider<ClientAdapter> clientAdapterProvider;
        private Provider<ACServiceAdapter> serviceAdapterProvider;
        private Provider<VisitSynchronizer> visitSynchronizerProvider;
        private Provider<IACWorkSessionProximityValidator> proximityValidatorProvider;
        private Provider<ClockInStateFactory> clockInStateFactoryProvider;
        private Provider<AnalyticsSink> analyticsSinkProvider;
        private Provider<ConnectionHelper> connectionHelperProvider;
        private Provider<BroadcastSender> broadcastSenderProvider;
        private Provider<WorkSessionApi> workSessionApiProvider;
        private Provider<CarePlanRemoteStore> carePlanRemoteStoreProvider;
        private Provider<CarePlanLocalStore> carePlanLocalStoreProvider;
        private Provider<CarePlanRepository> carePlanRepositoryProvider;
        private Provider<DataSourceFactory<VisitSignature, VisitSignatureService>> visitSignatureDataSourceFactoryProvider;
        private Provider<ConnectionManager> connectionManagerProvider;
        private Provider<LocationTracker> locationTrackerProvider;
        private Provider<LocationListener> locationListenerProvider;
        private Provider<WorkSessionRepository> workSessionRepositoryProvider;
        private Provider<ErrorDialogs> errorDialogsProvider;
        private Provider<VisitSignatureService> visitSignatureServiceProvider;
        private Provider<SessionSync> sessionSyncProvider;
        private Provider<VirtualVisitApi> virtualVisitApiProvider;
        private Provider<VisitDataAdapter> visitDataAdapterProvider;
        private Provider<AnalyticsEventTracker> analyticsEventTrackerProvider;
        private Provider<UploadDao> uploadDaoProvider;
        private Provider<ClockInController> clockInControllerProvider;
        private Provider<VirtualVisitApi2> virtualVisitApi2Provider;
        private Provider<VirtualVisitInvites> virtualVisitInvitesProvider;
        private Provider<VirtualVisitUseCase> virtualVisitUseCaseProvider;
        private Provider<ServiceUseCase> serviceUseCaseProvider;
        private Provider<ClientUseCase> clientUseCaseProvider;
        private Provider<VisitQuery> visitQueryProvider;
        private Provider<VisitUseCase> visitUseCaseProvider;
        private Provider<ClinicalDocumentQuery<ACRiskDocument>> riskDocumentQueryProvider;
        private Provider<RiskUseCase> riskUseCaseProvider;
        private Provider<FacilityVisitsUseCase> facilityVisitsUseCaseProvider;
        private Provider<ActiveVirtualVisitUseCase> activeVirtualVisitUseCaseProvider;
        private Provider<UploadDispatcher> uploadDispatcherProvider;
        private Provider<VisitNoteManager> visitNoteManagerProvider;
        /**
         * A plain instance built once per component in initialize and passed to
         * VisitHubViewModelFactoryProvider.provideFactory. Being no Provider, it is not rebuilt on
         * each get().
         */
        private InfusionViewModelFactory presenterFactory;
        private Provider<VisitHubViewModel.Factory> viewModelProvider;

        private VisitHubComponentImpl(
                AppModule2 appModuleParam,
                FeatureComponentDependencies appComponentParam,
                Context contextParam) {

            this.appComponent = appComponentParam;
            this.module = appModuleParam;
            this.context = contextParam;
            // Runs after the three fields are set. The create* helpers read both these fields and
            // providers that initialize assigns, so they work only once the constructor has
            // returned.
            initialize(appModuleParam, appComponentParam, contextParam);
        }

        /**
         * Builds ErrorDialogs straight from the module on each call, without going through
         * errorDialogsProvider.
         */
        private ErrorDialogs createErrorDialogs() {
            return NotificationSenderFactory.provideNotificationSender(module, context);
        }

        private OfflineAccess createOfflineAccess() {
            // Reads the cached ACUserSettings from userSettingsProvider, so every OfflineAccess
            // made here receives the same settings object. It is called both inside
            // createRequestContext and directly by injectVisitHubActivity.
            return UserPreferencesFactory.provideUserPreferences(module, context, userSettingsProvider.get());
        }

        /**
         * Each call builds a whole new RequestContext chain through createRequestContext, not the one
         * behind requestContextProvider.
         */
        private VisitQuery createVisitQuery() {
            return ScheduleFactory.provide(module, context, createRequestContext());
        }

        private RequestContext createRequestContext() {
            // Mixes cached and per-call inputs. The logger, ACDbHelper and ACUserSettings come
            // from DoubleCheck providers and are the same for each call, while AuthConfig and
            // OfflineAccess come from fresh helper calls. Example: one injectActivity runs this
            // twice, through createUserConfigRepository and createClockInWarningDialog. That makes
            // createAuthConfig run twice and createOfflineAccess three times once the direct
            // session handler call is counted.
            return RepositoryBundleFactory.provide(module, context, loggerProvider.get(), createAuthConfig(), createOfflineAccess(), dbHelperProvider.get(), userSettingsProvider.get());
        }

        private AuthConfig createAuthConfig() {
            // Both inputs come from DoubleCheck providers, so every AuthConfig built here gets the
            // same user repository, itself built on the cached ACDbHelper, and the same
            // ACDeviceSettings.
            return DeviceSyncManagerFactory.provideDeviceSyncManager(module, userRepositoryProvider.get(), deviceSettingsProvider.get());
        }

        /**
         * Each call wraps a new RequestContext, so this instance is separate from whatever
         * userConfigRepositoryProvider returns.
         */
        private UserConfigRepository createUserConfigRepository() {
            return ServiceBindingFactory.provide(module, createRequestContext());
        }

        private void initialize(
                AppModule2 appModuleParam,
                FeatureComponentDependencies appComponentParam,
                Context contextParam) {

            // Direct component dependencies
            this.loggerProvider = DoubleCheck.provider(LoggerFactory.create(appModuleParam));
            // InstanceFactory returns contextParam on every get(). It is assigned before the
            // DoubleCheck providers below because they take contextProvider.
            this.contextProvider = InstanceFactory.create(contextParam);
            // Cached: every provider below that takes dbHelperProvider shares this one ACDbHelper.
            this.dbHelperProvider = DoubleCheck.provider(PreferenceCacheFactory.create(appModuleParam, contextProvider));
            // Cached and built on the cached dbHelperProvider; both are created lazily on their
            // first get() and reused after that.
            this.userRepositoryProvider = DoubleCheck.provider(UserStoreFactory.create(appModuleParam, dbHelperProvider));
            this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
            this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
            // The three parent-backed providers (navigator, location client and broadcast sender)
            // are not cached. Each get() asks appComponent again and throws NullPointerException
            // if it returns null.
            this.navigatorProvider = new NavigatorProvider(appComponentParam);
            this.locationClientProvider = new LocationClientProvider(appComponentParam);

            // From here down, apart from locationTrackerProvider, providers are not wrapped in
            // DoubleCheck, so this component adds no caching for them; any sharing depends on the
            // factories themselves.
            this.offlineAccessProvider = UserPreferencesFactory.create(appModuleParam, contextProvider, userSettingsProvider);
            this.authConfigProvider = DeviceSyncManagerFactory.create(appModuleParam, userRepositoryProvider, deviceSettingsProvider);
            // Order matters because each create receives provider objects as they are at that
            // moment. requestContextProvider takes authConfigProvider and offlineAccessProvider
            // from the two lines above; moving it above them would hand it null.
            this.requestContextProvider = RepositoryBundleFactory.create(appModuleParam, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
            // An input to most providers below and to presenterFactory, so it must be assigned
            // this early.
            this.userConfigRepositoryProvider = ServiceBindingFactory.create(appModuleParam, requestContextProvider);
            this.localWorkSessionDataSourceProvider = SettingRepositoryFactory.create(appModuleParam, dbHelperProvider, userConfigRepositoryProvider);
            this.clientAdapterProvider = ApiClientFactory2.create(appModuleParam, contextProvider, requestContextProvider);
            this.serviceAdapterProvider = ChangeSetFactory.create(appModuleParam, contextProvider, requestContextProvider);
            // Combines the local work session source with the client and service adapters. All
            // three sit on requestContextProvider, directly or through
            // userConfigRepositoryProvider.
            this.visitSynchronizerProvider = VisitSynchronizerFactory.create(appModuleParam, localWorkSessionDataSourceProvider, clientAdapterProvider, serviceAdapterProvider, userConfigRepositoryProvider);
            this.proximityValidatorProvider = ProximityValidatorFactory.create(appModuleParam, contextProvider);
            this.clockInStateFactoryProvider = ReportFactory.create(appModuleParam, offlineAccessProvider, localWorkSessionDataSourceProvider, userConfigRepositoryProvider);
            this.analyticsSinkProvider = ClientFactory.create(appModuleParam);
            // The ConnectionHelper is built here from the context and user settings rather than
            // fetched from the parent dependencies.
            this.connectionHelperProvider = ConnectionHelperFactory.create(contextProvider, userSettingsProvider);
            this.broadcastSenderProvider = new BroadcastSenderProvider(appComponentParam);
            this.workSessionApiProvider = SyncManagerFactory.create(appModuleParam, contextProvider, requestContextProvider, userConfigRepositoryProvider);
            this.carePlanRemoteStoreProvider = DispatcherFactory.create(appModuleParam, contextProvider, requestContextProvider);
            this.carePlanLocalStoreProvider = ResolverFactory.create(appModuleParam, dbHelperProvider);
            this.carePlanRepositoryProvider = ProcessorFactory.create(appModuleParam, requestContextProvider, dbHelperProvider, carePlanRemoteStoreProvider, carePlanLocalStoreProvider);
            this.visitSignatureDataSourceFactoryProvider = VisitSignatureStoreFactory.create(appModuleParam, requestContextProvider);
            this.connectionManagerProvider = SignatureUploaderFactory.create(appModuleParam, offlineAccessProvider, visitSignatureDataSourceFactoryProvider);
            // Cached, so locationListenerProvider and workSessionRepositoryProvider, which both
            // take it, see the same LocationTracker within this component.
            this.locationTrackerProvider = DoubleCheck.provider(DeviceStoreFactory.create(appModuleParam, contextProvider));
            this.locationListenerProvider = GeofenceTrackerFactory.create(appModuleParam, contextProvider, locationTrackerProvider);
            // Takes the module and ten providers, all assigned above. The list is positional, so
            // any change must follow the parameter order of WorkSessionManagerFactory.create.
            this.workSessionRepositoryProvider = WorkSessionManagerFactory.create(
                    appModuleParam,
                    connectionHelperProvider,
                    broadcastSenderProvider,
                    localWorkSessionDataSourceProvider,
                    workSessionApiProvider,
                    carePlanRepositoryProvider,
                    connectionManagerProvider,
                    locationListenerProvider,
                    userConfigRepositoryProvider,
                    proximityValidatorProvider,
                    locationTrackerProvider
            );
            // Its only consumer here is clockInControllerProvider; the activity gets its
            // ErrorDialogs elsewhere.
            this.errorDialogsProvider = NotificationSenderFactory.create(appModuleParam, contextProvider);
            this.visitSignatureServiceProvider = ValidatorFactory.create(appModuleParam, dbHelperProvider);
            // Takes visitSignatureServiceProvider from the line above, so the two lines cannot
            // swap.
            this.sessionSyncProvider = SessionSyncFactory.create(appModuleParam, dbHelperProvider, visitSignatureServiceProvider, userConfigRepositoryProvider);
            this.virtualVisitApiProvider = RouterFactory.create(appModuleParam, contextProvider, requestContextProvider);
            this.visitDataAdapterProvider = SyncFactory.create(appModuleParam, contextProvider, requestContextProvider);
            this.analyticsEventTrackerProvider = DeviceIdProviderFactory.create(appModuleParam);
            this.uploadDaoProvider = QueueFactory.create(appModuleParam, dbHelperProvider);
            // Takes the module plus sixteen providers. errorDialogs, sessionSync,
            // visitDataAdapter, analyticsEventTracker and uploadDao, all assigned just above, feed
            // nothing else in this component.
            this.clockInControllerProvider = WorkSessionControllerFactory.create(
                    appModuleParam, connectionHelperProvider, broadcastSenderProvider, errorDialogsProvider,
                    localWorkSessionDataSourceProvider, workSessionApiProvider, carePlanRepositoryProvider,
                    visitSignatureServiceProvider, sessionSyncProvider, locationListenerProvider,
                    userConfigRepositoryProvider, proximityValidatorProvider, virtualVisitApiProvider,
                    visitDataAdapterProvider, analyticsEventTrackerProvider, uploadDaoProvider, deviceSettingsProvider
            );
            // This provider feeds both virtualVisitInvitesProvider and virtualVisitUseCaseProvider, so it is
            // assigned first.
            this.virtualVisitApi2Provider = ScreenFactory.create(appModuleParam, contextProvider, requestContextProvider);
            this.virtualVisitInvitesProvider = NursingServiceFactory.create(virtualVisitApi2Provider, userConfigRepositoryProvider, connectionHelperProvider);
            this.virtualVisitUseCaseProvider = ClinicalServiceFactory.create(virtualVisitApi2Provider, userConfigRepositoryProvider, connectionHelperProvider);
            // These two wrap the same service and client adapters that also feed
            // visitSynchronizerProvider.
            this.serviceUseCaseProvider = ModelFactory.create(serviceAdapterProvider);
            this.clientUseCaseProvider = WorkSessionHandlerFactory.create(clientAdapterProvider);
            // Feeds both visitUseCaseProvider and facilityVisitsUseCaseProvider. It uses the same ScheduleFactory as the
            // direct call in createVisitQuery.
            this.visitQueryProvider = ScheduleFactory.create(appModuleParam, contextProvider, requestContextProvider);
            this.visitUseCaseProvider = SingleRepositoryFactory.create(visitQueryProvider);
            this.riskDocumentQueryProvider = RiskDocumentRepositoryFactory.create(appModuleParam, requestContextProvider, contextProvider);
            this.riskUseCaseProvider = RiskDocumentPresenterFactory.create(riskDocumentQueryProvider);
            this.facilityVisitsUseCaseProvider = RepositoryServiceFactory.create(visitQueryProvider, connectionHelperProvider);
            // Uses virtualVisitApiProvider from RouterFactory, not the virtualVisitApi2Provider
            // behind the other two virtual-visit use cases.
            this.activeVirtualVisitUseCaseProvider = MedicalServiceFactory.create(virtualVisitApiProvider, userConfigRepositoryProvider, connectionHelperProvider);
            this.uploadDispatcherProvider = SettingsFactory.create(appModuleParam);
            // Depends on uploadDispatcherProvider, so the SettingsFactory line must stay above it.
            this.visitNoteManagerProvider = PreferenceFactory.create(appModuleParam, userSettingsProvider, uploadDispatcherProvider);

            // Construct InfusionViewModelFactory
            this.presenterFactory = InfusionViewModelFactory.newInstance(
                    navigatorProvider,               // Provider<AppNavigator>
                    locationClientProvider,        // Provider<LocationClient>
                    offlineAccessProvider,           // Provider<OfflineAccess>
                    visitSynchronizerProvider,       // Provider<VisitSynchronizer>
                    proximityValidatorProvider,    // Provider<IACWorkSessionProximityValidator>
                    clockInStateFactoryProvider,            // Provider<ClockInStateFactory>
                    analyticsSinkProvider,             // Provider<AnalyticsSink>
                    deviceSettingsProvider,        // Provider<ACDeviceSettings>
                    workSessionRepositoryProvider,      // Provider<WorkSessionRepository>
                    clockInControllerProvider,    // Provider<ClockInController>
                    userConfigRepositoryProvider,          // Provider<UserConfigRepository>
                    virtualVisitInvitesProvider,   // Provider<VirtualVisitInvites>
                    virtualVisitUseCaseProvider,              // Provider<VirtualVisitUseCase>
                    serviceUseCaseProvider,                 // Provider<ServiceUseCase>
                    clientUseCaseProvider,             // Provider<ClientUseCase>
                    visitUseCaseProvider,                 // Provider<VisitUseCase>
                    riskUseCaseProvider,                // Provider<RiskUseCase>
                    facilityVisitsUseCaseProvider,                // Provider<FacilityVisitsUseCase>
                    activeVirtualVisitUseCaseProvider,             // Provider<ActiveVirtualVisitUseCase>
                    TokenFactory.getInstance(),
                    visitNoteManagerProvider,                // Provider<VisitNoteManager>
                    SessionFactory.getInstance()
            );

            // ViewModel factory provider
            this.viewModelProvider = VisitHubViewModelFactoryProvider.provideFactory(presenterFactory);
        }

        /**
         * Fills seven members in turn. deviceSettings and userSettings come from DoubleCheck
         * providers and so match the objects the providers here use. The user config repository,
         * error dialogs, session handler and clock-in dialog come from create* calls made during
         * this injection.
         */
        private VisitHubActivity injectVisitHubActivity(VisitHubActivity instance) {
            // Asks appComponent directly instead of going through locationClientProvider; both
            // apply the same check, which throws NullPointerException when the parent returns
            // null.
            VisitHubActivity_MembersInjector.injectLocationClient(instance,
                    Preconditions.checkNotNullFromComponent(appComponent.getLocationClient()));
            VisitHubActivity_MembersInjector.injectUserConfigRepository(instance, createUserConfigRepository());
            VisitHubActivity_MembersInjector.injectDeviceSettings(
                    instance, deviceSettingsProvider.get());
            VisitHubActivity_MembersInjector.injectUserSettings(instance, userSettingsProvider.get());
            VisitHubActivity_MembersInjector.injectErrorDialogs(instance, createErrorDialogs());

            // The session handler member takes an OfflineAccess from its own createOfflineAccess
            // call, apart from the calls made inside this method's two createRequestContext
            // chains.
            VisitHubActivity_MembersInjector.injectSessionHandler(instance, createOfflineAccess());
            // createClockInWarningDialog builds yet another RequestContext chain through
            // createVisitQuery.
            VisitHubActivity_MembersInjector.injectClockInWarningDialog(instance, createClockInWarningDialog());
            return instance;
        }

        /**
         * The fragment gets the location client, plus an AnalyticsSink made directly from the
         * module for each injection rather than through analyticsSinkProvider.
         */
        private VisitHubFragment injectVisitHubFragment(VisitHubFragment instance) {
            VisitHubFragment_MembersInjector.injectLocationClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getLocationClient()));
            VisitHubFragment_MembersInjector.injectAnalyticsSink(instance, ClientFactory.provide(module));

            return instance;
        }

        private ClockInWarningDialog createClockInWarningDialog() {
            // Runs createVisitQuery, and so a whole createRequestContext chain, on each call; the
            // app executors also come straight from the module each time.
            return NavigatorFactory.provide(module, createVisitQuery(), AppExecutorsFactory.provideAppExecutors(module));
        }

        @Override
        public VisitHubViewModel.Factory getViewModel() {
            // Calls viewModelProvider.get() on each call. Whether successive calls return the same
            // factory depends on what provideFactory returned.
            return viewModelProvider.get();
        }

        @Override
        public void injectFragment(VisitHubFragment fragment) {
            // The fragment is filled in place; the returned reference is dropped.
            injectVisitHubFragment(fragment);
        }

        @Override
        public void injectActivity(VisitHubActivity instance) {
            // The activity is filled in place, so the caller keeps using its own reference.
            injectVisitHubActivity(instance);
        }

        /**
         * Holds the parent rather than an AppNavigator, so the navigator is looked up at each
         * get() instead of once when initialize runs.
         */
        private static final class NavigatorProvider implements Provider<AppNavigator> {
            private final FeatureComponentDependencies appComponent;

            NavigatorProvider(FeatureComponentDependencies appComponentParam) {
                this.appComponent = appComponentParam;
            }

            @Override
            public AppNavigator get() {
                return Preconditions.checkNotNullFromComponent(appComponent.getNavigator());
            }
        }

        /**
         * Same look-up-per-get pattern as NavigatorProvider, here for LocationClient.
         */
        private static final class LocationClientProvider implements Provider<LocationClient> {
            private final FeatureComponentDependencies appComponent;

            LocationClientProvider(FeatureComponentDependencies appComponentParam) {
                this.appComponent = appComponentParam;
            }

            @Override
            public LocationClient get() {
                return Preconditions.checkNotNullFromComponent(appComponent.getLocationClient());
            }
        }

        /**
         * Same pattern again, for the parent's BroadcastSender.
         */
        private static final class BroadcastSenderProvider implements Provider<BroadcastSender> {
            private final FeatureComponentDependencies appComponent;

            BroadcastSenderProvider(FeatureComponentDependencies appComponentParam) {
                this.appComponent = appComponentParam;
            }

            @Override
            public BroadcastSender get() {
                return Preconditions.checkNotNullFromComponent(appComponent.getBroadcastSender());
            }
        }
    }
}
