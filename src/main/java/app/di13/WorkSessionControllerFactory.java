/*
 * Dagger factory that holds the AppModule2 and sixteen providers and builds a ClockInController on
 * demand. Construction, through the constructor or create, only stores them. Each get() resolves
 * every provider once, left to right in field order, and provideWorkSessionController forwards the
 * values to createVisitCompleteManager; a null result throws NullPointerException. Nothing is
 * cached, so two get() calls run the whole chain twice.
 */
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
 * collaborators.
 */
public final class WorkSessionControllerFactory implements Factory<ClockInController> {
    /**
     * Receives every resolved value; a null module surfaces only as a NullPointerException at
     * get(), because the constructor does not check it.
     */
    private final AppModule2 module;

    /**
     * Resolved first on each get(); if it throws, none of the fifteen later providers is called.
     */
    private final Provider<ConnectionHelper> connectionHelperProvider;

    private final Provider<BroadcastSender> broadcastSenderProvider;

    private final Provider<ErrorDialogs> errorDialogsProvider;

    /**
     * Passed as the fourth argument. VisitSynchronizerFactory and WorkSessionManagerFactory also
     * take a LocalWorkSessionDataSource, so whether they share one instance depends on how this
     * provider is bound.
     */
    private final Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider;

    /**
     * Fifth argument; the WorkSessionApi follows the local source in the module's parameter list.
     */
    private final Provider<WorkSessionApi> workSessionApiProvider;

    private final Provider<CarePlanRepository> carePlanRepositoryProvider;

    private final Provider<VisitSignatureService> visitSignatureServiceProvider;

    /**
     * Supplies a SessionSync, the type SessionSyncFactory produces; get() is called on it once per
     * ClockInController built.
     */
    private final Provider<SessionSync> sessionSyncProvider;

    private final Provider<LocationListener> locationListenerProvider;

    private final Provider<UserConfigRepository> userConfigRepositoryProvider;

    /**
     * Passed on as the eleventh argument; the factory itself never calls it.
     */
    private final Provider<IACWorkSessionProximityValidator> proximityValidatorProvider;

    private final Provider<VirtualVisitApi> virtualVisitApiProvider;

    private final Provider<VisitDataAdapter> visitDataAdapterProvider;

    /**
     * AnalyticsEventTracker is the type DeviceIdProviderFactory produces; one is requested through
     * this provider on each get().
     */
    private final Provider<AnalyticsEventTracker> analyticsEventTrackerProvider;

    private final Provider<UploadDao> uploadDaoProvider;

    /**
     * Resolved last, so it is requested only after all fifteen other providers have returned.
     */
    private final Provider<ACDeviceSettings> deviceSettingsProvider;

    /**
     * Seventeen parameters: the module, then sixteen providers in the same order as the fields and
     * as the value parameters of provideWorkSessionController.
     */
    public WorkSessionControllerFactory(AppModule2 module,
            Provider<ConnectionHelper> connectionHelperProvider,
            Provider<BroadcastSender> broadcastSenderProvider,
            Provider<ErrorDialogs> errorDialogsProvider,
            Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider,
            Provider<WorkSessionApi> workSessionApiProvider,
            Provider<CarePlanRepository> carePlanRepositoryProvider,
            Provider<VisitSignatureService> visitSignatureServiceProvider,
            Provider<SessionSync> sessionSyncProvider,
            Provider<LocationListener> locationListenerProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider,
            Provider<IACWorkSessionProximityValidator> proximityValidatorProvider,
            Provider<VirtualVisitApi> virtualVisitApiProvider,
            Provider<VisitDataAdapter> visitDataAdapterProvider,
            Provider<AnalyticsEventTracker> analyticsEventTrackerProvider,
            Provider<UploadDao> uploadDaoProvider,
            Provider<ACDeviceSettings> deviceSettingsProvider) {
        // Plain assignments: no provider is called and nothing is validated until get().
        this.module = module;
        this.connectionHelperProvider = connectionHelperProvider;
        this.broadcastSenderProvider = broadcastSenderProvider;
        this.errorDialogsProvider = errorDialogsProvider;
        this.localWorkSessionDataSourceProvider = localWorkSessionDataSourceProvider;
        this.workSessionApiProvider = workSessionApiProvider;
        this.carePlanRepositoryProvider = carePlanRepositoryProvider;
        this.visitSignatureServiceProvider = visitSignatureServiceProvider;
        this.sessionSyncProvider = sessionSyncProvider;
        this.locationListenerProvider = locationListenerProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
        this.proximityValidatorProvider = proximityValidatorProvider;
        this.virtualVisitApiProvider = virtualVisitApiProvider;
        this.visitDataAdapterProvider = visitDataAdapterProvider;
        this.analyticsEventTrackerProvider = analyticsEventTrackerProvider;
        this.uploadDaoProvider = uploadDaoProvider;
        this.deviceSettingsProvider = deviceSettingsProvider;
    }

    @Override
    public ClockInController get() {
        // Java evaluates these sixteen get() calls left to right, so provider side effects happen
        // in field order; a throw from any of them skips the rest and the module call.
        return provideWorkSessionController(module, connectionHelperProvider.get(), broadcastSenderProvider.get(), errorDialogsProvider.get(), localWorkSessionDataSourceProvider.get(), workSessionApiProvider.get(), carePlanRepositoryProvider.get(), visitSignatureServiceProvider.get(), sessionSyncProvider.get(), locationListenerProvider.get(), userConfigRepositoryProvider.get(), proximityValidatorProvider.get(), virtualVisitApiProvider.get(), visitDataAdapterProvider.get(), analyticsEventTrackerProvider.get(), uploadDaoProvider.get(), deviceSettingsProvider.get());
    }

    /**
     * Same wiring as the constructor. Each provider has its own type argument and Java generics
     * are invariant, so passing two typed providers in swapped positions fails to compile.
     */
    public static WorkSessionControllerFactory create(AppModule2 module,
            Provider<ConnectionHelper> connectionHelperProvider,
            Provider<BroadcastSender> broadcastSenderProvider,
            Provider<ErrorDialogs> errorDialogsProvider,
            Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider,
            Provider<WorkSessionApi> workSessionApiProvider,
            Provider<CarePlanRepository> carePlanRepositoryProvider,
            Provider<VisitSignatureService> visitSignatureServiceProvider,
            Provider<SessionSync> sessionSyncProvider,
            Provider<LocationListener> locationListenerProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider,
            Provider<IACWorkSessionProximityValidator> proximityValidatorProvider,
            Provider<VirtualVisitApi> virtualVisitApiProvider,
            Provider<VisitDataAdapter> visitDataAdapterProvider,
            Provider<AnalyticsEventTracker> analyticsEventTrackerProvider,
            Provider<UploadDao> uploadDaoProvider,
            Provider<ACDeviceSettings> deviceSettingsProvider) {
        return new WorkSessionControllerFactory(module, connectionHelperProvider, broadcastSenderProvider, errorDialogsProvider, localWorkSessionDataSourceProvider, workSessionApiProvider, carePlanRepositoryProvider, visitSignatureServiceProvider, sessionSyncProvider, locationListenerProvider, userConfigRepositoryProvider, proximityValidatorProvider, virtualVisitApiProvider, visitDataAdapterProvider, analyticsEventTrackerProvider, uploadDaoProvider, deviceSettingsProvider);
    }

    /**
     * Static, so it can be called with values already in hand, bypassing the providers entirely.
     */
    public static ClockInController provideWorkSessionController(AppModule2 instance,
            ConnectionHelper connectionHelper, BroadcastSender broadcastSender,
            ErrorDialogs errorDialogs,
            LocalWorkSessionDataSource localWorkSessionDataSource, WorkSessionApi workSessionApi,
            CarePlanRepository carePlanRepository, VisitSignatureService visitSignatureService,
            SessionSync sessionSync, LocationListener locationListener,
            UserConfigRepository userConfigRepository,
            IACWorkSessionProximityValidator proximityValidator,
            VirtualVisitApi virtualVisitApi, VisitDataAdapter visitDataAdapter,
            AnalyticsEventTracker analyticsEventTracker, UploadDao uploadDao,
            ACDeviceSettings deviceSettings) {
        // The sixteen values are forwarded as given, with no null check here; only the
        // ClockInController returned by the module is checked, and a null one throws
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createVisitCompleteManager(connectionHelper, broadcastSender, errorDialogs, localWorkSessionDataSource, workSessionApi, carePlanRepository, visitSignatureService, sessionSync, locationListener, userConfigRepository, proximityValidator, virtualVisitApi, visitDataAdapter, analyticsEventTracker, uploadDao, deviceSettings));
    }
}
