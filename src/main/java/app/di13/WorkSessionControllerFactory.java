package app.di13;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator;

import analytics.AnalyticsEventTracker;
import app.careplan.data.CarePlanRepository;
import app.careplan.data.SessionSync;
import app.dialog2.ErrorDialogs;
import app.forms.VirtualVisitApi;
import app.forms.WorkSessionApi;
import app.scheduler.adapter.VisitDataAdapter;
import app.user.config2.UserConfigRepository;
import app.visit2.ClockInController;
import broadcast.BroadcastSender;
import careplan2.VisitSignatureService;
import network.ConnectionHelper;
import device.LocationListener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import upload.db.UploadDao;
import worksession.LocalWorkSessionDataSource;

/**
 * Builds the ClockInController through AppModule2.createVisitCompleteManager from sixteen
 * collaborators. Field and parameter names do not match their types. For example, deviceIdProvider
 * yields an AnalyticsEventTracker, fileStorageProvider an UploadDao and errorReporterProvider a
 * VirtualVisitApi. Read the types when wiring.
 */
public final class WorkSessionControllerFactory implements Factory<ClockInController> {
    private final AppModule2 module;

    private final Provider<ConnectionHelper> connectivityMonitorProvider;

    private final Provider<BroadcastSender> locationProvider;

    private final Provider<ErrorDialogs> notificationSenderProvider;

    private final Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider;

    private final Provider<WorkSessionApi> networkClientProvider;

    private final Provider<CarePlanRepository> timeSourceProvider;

    /**
     * VisitSignatureService is also an input of SessionSyncFactory. Whether the controller and its
     * SessionSync share one instance depends on how this provider is scoped.
     */
    private final Provider<VisitSignatureService> localDatabaseProvider;

    private final Provider<SessionSync> sessionSyncProvider;

    private final Provider<LocationListener> settingsStoreProvider;

    private final Provider<UserConfigRepository> authTokenProvider;

    private final Provider<IACWorkSessionProximityValidator> proximityValidatorProvider;

    private final Provider<VirtualVisitApi> errorReporterProvider;

    private final Provider<VisitDataAdapter> offlineQueueProvider;

    private final Provider<AnalyticsEventTracker> deviceIdProvider;

    private final Provider<UploadDao> fileStorageProvider;

    /**
     * Device settings arrive as a resolved object, not a provider, so the controller gets the
     * ACDeviceSettings instance returned at get() time.
     */
    private final Provider<ACDeviceSettings> deviceSettingsProvider;

    /**
     * Only stores the seventeen references; nothing is resolved here.
     */
    public WorkSessionControllerFactory(AppModule2 module,
            Provider<ConnectionHelper> connectivityMonitorProvider,
            Provider<BroadcastSender> locationProvider,
            Provider<ErrorDialogs> notificationSenderProvider,
            Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider,
            Provider<WorkSessionApi> networkClientProvider,
            Provider<CarePlanRepository> timeSourceProvider,
            Provider<VisitSignatureService> localDatabaseProvider,
            Provider<SessionSync> sessionSyncProvider,
            Provider<LocationListener> settingsStoreProvider,
            Provider<UserConfigRepository> authTokenProvider,
            Provider<IACWorkSessionProximityValidator> proximityValidatorProvider,
            Provider<VirtualVisitApi> errorReporterProvider,
            Provider<VisitDataAdapter> offlineQueueProvider,
            Provider<AnalyticsEventTracker> deviceIdProvider,
            Provider<UploadDao> fileStorageProvider,
            Provider<ACDeviceSettings> deviceSettingsProvider) {
        this.module = module;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        this.locationProvider = locationProvider;
        this.notificationSenderProvider = notificationSenderProvider;
        this.workSessionRepositoryProvider = workSessionRepositoryProvider;
        this.networkClientProvider = networkClientProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.localDatabaseProvider = localDatabaseProvider;
        this.sessionSyncProvider = sessionSyncProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.authTokenProvider = authTokenProvider;
        this.proximityValidatorProvider = proximityValidatorProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.offlineQueueProvider = offlineQueueProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.fileStorageProvider = fileStorageProvider;
        this.deviceSettingsProvider = deviceSettingsProvider;
    }

    @Override
    public ClockInController get() {
        // Every get() resolves all sixteen providers in argument order before the module is
        // called. If one throws, the ones after it are never asked and no controller is created.
        return provideWorkSessionController(module, connectivityMonitorProvider.get(), locationProvider.get(), notificationSenderProvider.get(), workSessionRepositoryProvider.get(), networkClientProvider.get(), timeSourceProvider.get(), localDatabaseProvider.get(), sessionSyncProvider.get(), settingsStoreProvider.get(), authTokenProvider.get(), proximityValidatorProvider.get(), errorReporterProvider.get(), offlineQueueProvider.get(), deviceIdProvider.get(), fileStorageProvider.get(), deviceSettingsProvider.get());
    }

    public static WorkSessionControllerFactory create(AppModule2 module,
            Provider<ConnectionHelper> connectivityMonitorProvider,
            Provider<BroadcastSender> locationProvider,
            Provider<ErrorDialogs> notificationSenderProvider,
            Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider,
            Provider<WorkSessionApi> networkClientProvider,
            Provider<CarePlanRepository> timeSourceProvider,
            Provider<VisitSignatureService> localDatabaseProvider,
            Provider<SessionSync> sessionSyncProvider,
            Provider<LocationListener> settingsStoreProvider,
            Provider<UserConfigRepository> authTokenProvider,
            Provider<IACWorkSessionProximityValidator> proximityValidatorProvider,
            Provider<VirtualVisitApi> errorReporterProvider,
            Provider<VisitDataAdapter> offlineQueueProvider,
            Provider<AnalyticsEventTracker> deviceIdProvider,
            Provider<UploadDao> fileStorageProvider,
            Provider<ACDeviceSettings> deviceSettingsProvider) {
        // Same parameter order as the constructor; each call returns a new factory.
        return new WorkSessionControllerFactory(module, connectivityMonitorProvider, locationProvider, notificationSenderProvider, workSessionRepositoryProvider, networkClientProvider, timeSourceProvider, localDatabaseProvider, sessionSyncProvider, settingsStoreProvider, authTokenProvider, proximityValidatorProvider, errorReporterProvider, offlineQueueProvider, deviceIdProvider, fileStorageProvider, deviceSettingsProvider);
    }

    /**
     * Passes through to createVisitCompleteManager. Argument order is the contract, not the
     * parameter names.
     */
    public static ClockInController provideWorkSessionController(AppModule2 instance,
            ConnectionHelper connectivityMonitor, BroadcastSender location,
            ErrorDialogs notificationSender,
            LocalWorkSessionDataSource workSessionRepository, WorkSessionApi networkClient,
            CarePlanRepository timeSource, VisitSignatureService localDatabase,
            SessionSync sessionSync, LocationListener settingsStore,
            UserConfigRepository authToken,
            IACWorkSessionProximityValidator proximityValidator,
            VirtualVisitApi errorReporter, VisitDataAdapter offlineQueue,
            AnalyticsEventTracker deviceId, UploadDao fileStorage,
            ACDeviceSettings deviceSettings) {
        return Preconditions.checkNotNullFromProvides(instance.createVisitCompleteManager(connectivityMonitor, location, notificationSender, workSessionRepository, networkClient, timeSource, localDatabase, sessionSync, settingsStore, authToken, proximityValidator, errorReporter, offlineQueue, deviceId, fileStorage, deviceSettings));
    }
}
