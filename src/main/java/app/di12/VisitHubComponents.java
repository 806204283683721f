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

/**
 * Hand-written Dagger-style component for the visit hub. App-wide objects come from
 * FeatureComponentDependencies; everything else is built from an AppModule2 and the Context passed
 * to create.
 */
public final class VisitHubComponents {

    private static final class Factory implements VisitHubComponent.Factory {
        @Override
        public VisitHubComponent create(
                Context context,
                FeatureComponentDependencies dependencies) {
            // Checking both arguments up front makes a missing one fail here rather than later,
            // inside some provider's get.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(dependencies);
            // Every create call gets a new AppModule2. Module state and DoubleCheck-cached
            // instances therefore belong to one component and are never shared between components.
            return new VisitHubComponentImpl(
                    new AppModule2(),
                    dependencies,
                    context
            );
        }
    }

    /**
     * Returns a new factory on each call. The factory holds no state, so callers may keep one or
     * ask again.
     */
    public static VisitHubComponent.Factory factory() {
        return new Factory();
    }


    /**
     * Holds the provider graph. Fields wrapped in DoubleCheck return one cached instance for the
     * life of this component. The other fields get no caching here.
     */
    private static final class VisitHubComponentImpl implements VisitHubComponent {
        private final VisitHubComponentImpl component = this;

        private final Context context;
        private final AppModule2 module;
        private final FeatureComponentDependencies appComponent;

        private Provider<Logger> httpClient;
        private Provider<ACDbHelper> database;
        private Provider<Context> contextProvider;
        private Provider<SettingRepository<ACUser>> userDaoProvider;
        private Provider<ACDeviceSettings> deviceSettingsProvider;
        private Provider<ACUserSettings> userSettingsProvider;
        private Provider<AppNavigator> sessionProvider;
        private Provider<LocationClient> locationClientProvider;
        private Provider<OfflineAccess> preferencesProvider;
        private Provider<AuthConfig> workSessionProvider;
        private Provider<RequestContext> syncManagerProvider;
        private Provider<UserConfigRepository> visitSessionProvider;
        private Provider<LocalWorkSessionDataSource> locationRepositoryProvider;
        private Provider<ClientAdapter> reportRepositoryProvider;
        private Provider<ACServiceAdapter> formRepositoryProvider;
        private Provider<VisitSynchronizer> visitRepositoryProvider;
        private Provider<IACWorkSessionProximityValidator> proximityValidatorProvider;
        private Provider<ClockInStateFactory> dispatcherProvider;
        private Provider<AnalyticsSink> analyticsProvider;
        private Provider<ConnectionHelper> featureFlagsProvider;
        private Provider<BroadcastSender> sessionRepositoryProvider;
        private Provider<WorkSessionApi> settingsRepositoryProvider;
        private Provider<CarePlanRemoteStore> sessionLoaderProvider;
        private Provider<CarePlanLocalStore> formLoaderProvider;
        private Provider<CarePlanRepository> visitLoaderProvider;
        private Provider<DataSourceFactory<VisitSignature, VisitSignatureService>> signatureRepositoryProvider;
        private Provider<ConnectionManager> signatureUploaderProvider;
        private Provider<LocationTracker> reportCacheProvider;
        private Provider<LocationListener> reportSyncProvider;
        private Provider<WorkSessionRepository> clientRepositoryProvider;
        private Provider<ErrorDialogs> taskRepositoryProvider;
        private Provider<VisitSignatureService> clientProvider;
        private Provider<SessionSync> medicationLoaderProvider;
        private Provider<VirtualVisitApi> careplanRepositoryProvider;
        private Provider<VisitDataAdapter> billingProvider;
        private Provider<AnalyticsEventTracker> analyticsLoggerProvider;
        private Provider<UploadDao> notificationProvider;
        private Provider<ClockInController> scheduleRepositoryProvider;
        private Provider<VirtualVisitApi2> scheduleRepositoryProvider2;
        private Provider<VirtualVisitInvites> virtualVisitInvitesProvider;
        private Provider<VirtualVisitUseCase> reminderProvider;
        private Provider<ServiceUseCase> eventProvider;
        private Provider<ClientUseCase> syncQueueProvider;
        private Provider<VisitQuery> offlineStoreProvider;
        private Provider<VisitUseCase> cacheProvider;
        private Provider<ClinicalDocumentQuery<ACRiskDocument>> uploadProvider;
        private Provider<RiskUseCase> exportProvider;
        private Provider<FacilityVisitsUseCase> importProvider;
        private Provider<ActiveVirtualVisitUseCase> validatorProvider;
        private Provider<UploadDispatcher> tokenProvider;
        private Provider<VisitNoteManager> loggerProvider;
        private InfusionViewModelFactory presenterFactory;
        private Provider<VisitHubViewModel.Factory> viewModelProvider;

        private VisitHubComponentImpl(
                AppModule2 appModuleParam,
                FeatureComponentDependencies appComponentParam,
                Context contextParam) {

            // Fields are assigned before initialize runs. The create helpers and inject methods
            // read module and context, while initialize uses only its parameters.
            this.appComponent = appComponentParam;
            this.module = appModuleParam;
            this.context = contextParam;
            initialize(appModuleParam, appComponentParam, contextParam);
        }

        /**
         * Builds ErrorDialogs straight from the module on each call, without going through
         * taskRepositoryProvider.
         */
        private ErrorDialogs createVisitRecorder() {
            return NotificationSenderFactory.provideNotificationSender(module, context);
        }

        /**
         * Returns a new OfflineAccess on each call, built on the component's single cached
         * ACUserSettings. It depends on initialize having set userSettingsProvider.
         */
        private OfflineAccess createSessionStore() {
            return UserPreferencesFactory.provideUserPreferences(module, context, userSettingsProvider.get());
        }

        /**
         * Each call builds a whole new RequestContext chain through createSyncHelper, not the one
         * behind syncManagerProvider.
         */
        private VisitQuery createReportHelper() {
            return ScheduleFactory.provide(module, context, createSyncHelper());
        }

        /**
         * Each call creates a new RequestContext together with a new AuthConfig and OfflineAccess.
         * Logger, ACDbHelper and ACUserSettings come from the cached providers and are shared. The
         * argument order mirrors RepositoryBundleFactory.create in initialize.
         */
        private RequestContext createSyncHelper() {
            return RepositoryBundleFactory.provide(module, context, httpClient.get(), createVisitTimer(), createSessionStore(), database.get(), userSettingsProvider.get());
        }

        /**
         * Combines the cached user store with the cached device settings.
         */
        private AuthConfig createVisitTimer() {
            return DeviceSyncManagerFactory.provideDeviceSyncManager(module, userDaoProvider.get(), deviceSettingsProvider.get());
        }

        /**
         * Each call wraps a new RequestContext, so this instance is separate from whatever
         * visitSessionProvider returns.
         */
        private UserConfigRepository createSignatureHelper() {
            return ServiceBindingFactory.provide(module, createSyncHelper());
        }

        /**
         * Order matters here. Each create call captures the current value of the provider fields
         * passed to it. A field must therefore be assigned before any line that passes it, or null
         * is captured.
         */
        private void initialize(
                AppModule2 appModuleParam,
                FeatureComponentDependencies appComponentParam,
                Context contextParam) {

            // Direct component dependencies
            this.httpClient = DoubleCheck.provider(LoggerFactory.create(appModuleParam));
            // Always hands back the Context passed to the constructor.
            this.contextProvider = InstanceFactory.create(contextParam);
            // Cached: every provider below that takes database shares this one ACDbHelper.
            this.database = DoubleCheck.provider(PreferenceCacheFactory.create(appModuleParam, contextProvider));
            this.userDaoProvider = DoubleCheck.provider(UserStoreFactory.create(appModuleParam, database));
            this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
            this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
            // Reads the navigator from the dependencies at each get, not at construction, so a
            // null only surfaces when get runs.
            this.sessionProvider = new SessionProvider(appComponentParam);
            this.locationClientProvider = new LocationClientProvider(appComponentParam);

            // This provider is not wrapped in DoubleCheck, unlike the user settings it reads.
            this.preferencesProvider = UserPreferencesFactory.create(appModuleParam, contextProvider, userSettingsProvider);
            this.workSessionProvider = DeviceSyncManagerFactory.create(appModuleParam, userDaoProvider, deviceSettingsProvider);
            // Central provider that many lines below depend on. All seven of its inputs must
            // already be assigned above.
            this.syncManagerProvider = RepositoryBundleFactory.create(appModuleParam, contextProvider, httpClient, workSessionProvider, preferencesProvider, database, userSettingsProvider);
            this.visitSessionProvider = ServiceBindingFactory.create(appModuleParam, syncManagerProvider);
            this.locationRepositoryProvider = SettingRepositoryFactory.create(appModuleParam, database, visitSessionProvider);
            this.reportRepositoryProvider = ApiClientFactory2.create(appModuleParam, contextProvider, syncManagerProvider);
            this.formRepositoryProvider = ChangeSetFactory.create(appModuleParam, contextProvider, syncManagerProvider);
            this.visitRepositoryProvider = VisitSynchronizerFactory.create(appModuleParam, locationRepositoryProvider, reportRepositoryProvider, formRepositoryProvider, visitSessionProvider);
            this.proximityValidatorProvider = ProximityValidatorFactory.create(appModuleParam, contextProvider);
            this.dispatcherProvider = ReportFactory.create(appModuleParam, preferencesProvider, locationRepositoryProvider, visitSessionProvider);
            this.analyticsProvider = ClientFactory.create(appModuleParam);
            // This factory takes no module, only the context and the cached user settings.
            this.featureFlagsProvider = ConnectionHelperFactory.create(contextProvider, userSettingsProvider);
            // The broadcast sender is resolved lazily from the dependencies.
            this.sessionRepositoryProvider = new ComponentProvider(appComponentParam);
            this.settingsRepositoryProvider = SyncManagerFactory.create(appModuleParam, contextProvider, syncManagerProvider, visitSessionProvider);
            this.sessionLoaderProvider = DispatcherFactory.create(appModuleParam, contextProvider, syncManagerProvider);
            this.formLoaderProvider = ResolverFactory.create(appModuleParam, database);
            this.visitLoaderProvider = ProcessorFactory.create(appModuleParam, syncManagerProvider, database, sessionLoaderProvider, formLoaderProvider);
            this.signatureRepositoryProvider = VisitSignatureStoreFactory.create(appModuleParam, syncManagerProvider);
            this.signatureUploaderProvider = SignatureUploaderFactory.create(appModuleParam, preferencesProvider, signatureRepositoryProvider);
            // Cached, so GeofenceTrackerFactory and WorkSessionManagerFactory both receive the
            // same LocationTracker.
            this.reportCacheProvider = DoubleCheck.provider(DeviceStoreFactory.create(appModuleParam, contextProvider));
            this.reportSyncProvider = GeofenceTrackerFactory.create(appModuleParam, contextProvider, reportCacheProvider);
            // Positional arguments: their order must follow WorkSessionManagerFactory.create, and
            // every provider passed must already be assigned above.
            this.clientRepositoryProvider = WorkSessionManagerFactory.create(
                    appModuleParam,
                    featureFlagsProvider,
                    sessionRepositoryProvider,
                    locationRepositoryProvider,
                    settingsRepositoryProvider,
                    visitLoaderProvider,
                    signatureUploaderProvider,
                    reportSyncProvider,
                    visitSessionProvider,
                    proximityValidatorProvider,
                    reportCacheProvider
            );
            this.taskRepositoryProvider = NotificationSenderFactory.create(appModuleParam, contextProvider);
            this.clientProvider = ValidatorFactory.create(appModuleParam, database);
            this.medicationLoaderProvider = SessionSyncFactory.create(appModuleParam, database, clientProvider, visitSessionProvider);
            this.careplanRepositoryProvider = RouterFactory.create(appModuleParam, contextProvider, syncManagerProvider);
            this.billingProvider = SyncFactory.create(appModuleParam, contextProvider, syncManagerProvider);
            this.analyticsLoggerProvider = DeviceIdProviderFactory.create(appModuleParam);
            this.notificationProvider = QueueFactory.create(appModuleParam, database);
            // Takes the longest list, drawing on almost every provider above, so it must stay
            // after all of them. deviceSettingsProvider is the cached instance.
            this.scheduleRepositoryProvider = WorkSessionControllerFactory.create(
                    appModuleParam, featureFlagsProvider, sessionRepositoryProvider, taskRepositoryProvider,
                    locationRepositoryProvider, settingsRepositoryProvider, visitLoaderProvider,
                    clientProvider, medicationLoaderProvider, reportSyncProvider,
                    visitSessionProvider, proximityValidatorProvider, careplanRepositoryProvider,
                    billingProvider, analyticsLoggerProvider, notificationProvider, deviceSettingsProvider
            );
            // This provider feeds both virtualVisitInvitesProvider and reminderProvider, so it is
            // assigned first.
            this.scheduleRepositoryProvider2 = ScreenFactory.create(appModuleParam, contextProvider, syncManagerProvider);
            // These use-case factories take no module; they only combine existing providers.
            this.virtualVisitInvitesProvider = NursingServiceFactory.create(scheduleRepositoryProvider2, visitSessionProvider, featureFlagsProvider);
            this.reminderProvider = ClinicalServiceFactory.create(scheduleRepositoryProvider2, visitSessionProvider, featureFlagsProvider);
            this.eventProvider = ModelFactory.create(formRepositoryProvider);
            this.syncQueueProvider = WorkSessionHandlerFactory.create(reportRepositoryProvider);
            // Feeds both cacheProvider and importProvider. It uses the same ScheduleFactory as the
            // direct call in createReportHelper.
            this.offlineStoreProvider = ScheduleFactory.create(appModuleParam, contextProvider, syncManagerProvider);
            this.cacheProvider = SingleRepositoryFactory.create(offlineStoreProvider);
            this.uploadProvider = RiskDocumentRepositoryFactory.create(appModuleParam, syncManagerProvider, contextProvider);
            this.exportProvider = RiskDocumentPresenterFactory.create(uploadProvider);
            this.importProvider = RepositoryServiceFactory.create(offlineStoreProvider, featureFlagsProvider);
            this.validatorProvider = MedicalServiceFactory.create(careplanRepositoryProvider, visitSessionProvider, featureFlagsProvider);
            this.tokenProvider = SettingsFactory.create(appModuleParam);
            // Depends on tokenProvider, so the SettingsFactory line must stay above it.
            this.loggerProvider = PreferenceFactory.create(appModuleParam, userSettingsProvider, tokenProvider);

            // Construct InfusionViewModelFactory
            this.presenterFactory = InfusionViewModelFactory.newInstance(
                    sessionProvider,               // Provider<AppNavigator>
                    locationClientProvider,        // Provider<LocationClient>
                    preferencesProvider,           // Provider<OfflineAccess>
                    visitRepositoryProvider,       // Provider<VisitSynchronizer>
                    proximityValidatorProvider,    // Provider<IACWorkSessionProximityValidator>
                    dispatcherProvider,            // Provider<ClockInStateFactory>
                    analyticsProvider,             // Provider<AnalyticsSink>
                    deviceSettingsProvider,        // Provider<ACDeviceSettings>
                    clientRepositoryProvider,      // Provider<WorkSessionRepository>
                    scheduleRepositoryProvider,    // Provider<ClockInController>
                    visitSessionProvider,          // Provider<UserConfigRepository>
                    virtualVisitInvitesProvider,   // Provider<VirtualVisitInvites>
                    reminderProvider,              // Provider<VirtualVisitUseCase>
                    eventProvider,                 // Provider<ServiceUseCase>
                    syncQueueProvider,             // Provider<ClientUseCase>
                    cacheProvider,                 // Provider<VisitUseCase>
                    exportProvider,                // Provider<RiskUseCase>
                    importProvider,                // Provider<FacilityVisitsUseCase>
                    validatorProvider,             // Provider<ActiveVirtualVisitUseCase>
                    TokenFactory.getInstance(),
                    loggerProvider,                // Provider<VisitNoteManager>
                    SessionFactory.getInstance()
            );

            // ViewModel factory provider
            this.viewModelProvider = VisitHubViewModelFactoryProvider.provideFactory(presenterFactory);
        }

        /**
         * Fills the members of an activity that already exists. A null location client from the
         * dependencies is rejected. UserConfigRepository, ErrorDialogs, OfflineAccess and
         * ClockInWarningDialog are built new for each injection; device and user settings are the
         * component's cached instances.
         */
        private VisitHubActivity injectVisitHubActivity(VisitHubActivity instance) {
            VisitHubActivity_MembersInjector.injectLocationClient(instance,
                    Preconditions.checkNotNullFromComponent(appComponent.getLocationClient()));
            VisitHubActivity_MembersInjector.injectUserConfigRepository(instance, createSignatureHelper());
            VisitHubActivity_MembersInjector.injectDeviceSettings(
                    instance, deviceSettingsProvider.get());
            VisitHubActivity_MembersInjector.injectUserSettings(instance, userSettingsProvider.get());
            VisitHubActivity_MembersInjector.injectErrorDialogs(instance, createVisitRecorder());

            VisitHubActivity_MembersInjector.injectSessionHandler(instance, createSessionStore());
            // createPresenterScope builds yet another RequestContext chain through
            // createReportHelper.
            VisitHubActivity_MembersInjector.injectClockInWarningDialog(instance, createPresenterScope());
            return instance;
        }

        /**
         * The fragment gets the location client, plus an AnalyticsSink made directly from the
         * module for each injection rather than through analyticsProvider.
         */
        private VisitHubFragment injectVisitHubFragment(VisitHubFragment instance) {
            VisitHubFragment_MembersInjector.injectLocationClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getLocationClient()));
            VisitHubFragment_MembersInjector.injectAnalyticsSink(instance, ClientFactory.provide(module));

            return instance;
        }

        /**
         * Each call builds a new ClockInWarningDialog from a new VisitQuery and executors supplied
         * by the module.
         */
        private ClockInWarningDialog createPresenterScope() {
            return NavigatorFactory.provide(module, createReportHelper(), AppExecutorsFactory.provideAppExecutors(module));
        }

        @Override
        public VisitHubViewModel.Factory getViewModel() {
            // Safe once construction has finished, since the constructor always runs initialize,
            // which sets viewModelProvider.
            return viewModelProvider.get();
        }

        @Override
        public void injectFragment(VisitHubFragment fragment) {
            injectVisitHubFragment(fragment);
        }

        @Override
        public void injectActivity(VisitHubActivity instance) {
            injectVisitHubActivity(instance);
        }

        /**
         * Looks the navigator up at each get. checkNotNullFromComponent throws if the dependencies
         * return null.
         */
        private static final class SessionProvider implements Provider<AppNavigator> {
            private final FeatureComponentDependencies appComponent;

            SessionProvider(FeatureComponentDependencies appComponentParam) {
                this.appComponent = appComponentParam;
            }

            @Override
            public AppNavigator get() {
                return Preconditions.checkNotNullFromComponent(appComponent.getNavigator());
            }
        }

        /**
         * Same lazy, null-rejecting lookup, applied to the location client.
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
         * Same lazy, null-rejecting lookup, applied to the broadcast sender.
         */
        private static final class ComponentProvider implements Provider<BroadcastSender> {
            private final FeatureComponentDependencies appComponent;

            ComponentProvider(FeatureComponentDependencies appComponentParam) {
                this.appComponent = appComponentParam;
            }

            @Override
            public BroadcastSender get() {
                return Preconditions.checkNotNullFromComponent(appComponent.getBroadcastSender());
            }
        }
    }
}
