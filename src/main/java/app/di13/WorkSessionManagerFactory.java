/*
 * Dagger factory for a WorkSessionRepository assembled by AppModule2.createWorkSessionManager. It
 * takes several input types that WorkSessionControllerFactory also takes, including
 * ConnectionHelper, BroadcastSender, LocalWorkSessionDataSource, WorkSessionApi,
 * CarePlanRepository, LocationListener, UserConfigRepository and the proximity validator, and adds
 * a ConnectionManager and a LocationTracker. get() resolves the providers left to right in field
 * order, and the result is checked for null.
 */
package app.di13;

import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator;

import app.forms.WorkSessionApi;
import app.careplan.data.CarePlanRepository;
import app.user.config2.UserConfigRepository;
import app.visit2.WorkSessionRepository;
import broadcast.BroadcastSender;
import connection.ConnectionManager;
import network.ConnectionHelper;
import device.LocationListener;
import device.LocationTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import worksession.LocalWorkSessionDataSource;

/**
 * Builds the WorkSessionRepository from ten collaborators through
 * AppModule2.createWorkSessionManager.
 */
public final class WorkSessionManagerFactory implements Factory<WorkSessionRepository> {
    /**
     * Used only at get(); a null module is not rejected here and fails there with
     * NullPointerException.
     */
    private final AppModule2 module;

    private final Provider<ConnectionHelper> connectionHelperProvider;

    private final Provider<BroadcastSender> broadcastSenderProvider;

    /**
     * Third argument here, whereas WorkSessionControllerFactory passes its
     * LocalWorkSessionDataSource fourth; each factory follows the order of its own module method.
     */
    private final Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider;

    private final Provider<WorkSessionApi> workSessionApiProvider;

    private final Provider<CarePlanRepository> carePlanRepositoryProvider;

    /**
     * ConnectionManager is the type SignatureUploaderFactory produces; it is requested sixth,
     * after the CarePlanRepository.
     */
    private final Provider<ConnectionManager> connectionManagerProvider;

    private final Provider<LocationListener> locationListenerProvider;

    /**
     * SessionSyncFactory and VisitSynchronizerFactory also request a UserConfigRepository; each of
     * these factories calls its own provider once per get().
     */
    private final Provider<UserConfigRepository> userConfigRepositoryProvider;

    private final Provider<IACWorkSessionProximityValidator> proximityValidatorProvider;

    /**
     * LocationTracker is the type DeviceStoreFactory produces; it is resolved last, after the
     * other nine providers have returned.
     */
    private final Provider<LocationTracker> locationTrackerProvider;

    /**
     * Eleven parameters: the module, then ten providers in the order provideWorkSessionManager
     * expects.
     */
    public WorkSessionManagerFactory(AppModule2 module,
            Provider<ConnectionHelper> connectionHelperProvider,
            Provider<BroadcastSender> broadcastSenderProvider,
            Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider,
            Provider<WorkSessionApi> workSessionApiProvider,
            Provider<CarePlanRepository> carePlanRepositoryProvider,
            Provider<ConnectionManager> connectionManagerProvider,
            Provider<LocationListener> locationListenerProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider,
            Provider<IACWorkSessionProximityValidator> proximityValidatorProvider,
            Provider<LocationTracker> locationTrackerProvider) {
        // Plain assignments; nothing is resolved or checked at construction.
        this.module = module;
        this.connectionHelperProvider = connectionHelperProvider;
        this.broadcastSenderProvider = broadcastSenderProvider;
        this.localWorkSessionDataSourceProvider = localWorkSessionDataSourceProvider;
        this.workSessionApiProvider = workSessionApiProvider;
        this.carePlanRepositoryProvider = carePlanRepositoryProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.locationListenerProvider = locationListenerProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
        this.proximityValidatorProvider = proximityValidatorProvider;
        this.locationTrackerProvider = locationTrackerProvider;
    }

    @Override
    public WorkSessionRepository get() {
        // Each call builds a new argument list from the providers; if one throws, the later
        // providers and createWorkSessionManager do not run.
        return provideWorkSessionManager(module, connectionHelperProvider.get(), broadcastSenderProvider.get(), localWorkSessionDataSourceProvider.get(), workSessionApiProvider.get(), carePlanRepositoryProvider.get(), connectionManagerProvider.get(), locationListenerProvider.get(), userConfigRepositoryProvider.get(), proximityValidatorProvider.get(), locationTrackerProvider.get());
    }

    /**
     * Mirrors the constructor; a mismatched provider order is a compile error because every
     * Provider field has a different type argument.
     */
    public static WorkSessionManagerFactory create(AppModule2 module,
            Provider<ConnectionHelper> connectionHelperProvider,
            Provider<BroadcastSender> broadcastSenderProvider,
            Provider<LocalWorkSessionDataSource> localWorkSessionDataSourceProvider,
            Provider<WorkSessionApi> workSessionApiProvider,
            Provider<CarePlanRepository> carePlanRepositoryProvider,
            Provider<ConnectionManager> connectionManagerProvider,
            Provider<LocationListener> locationListenerProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider,
            Provider<IACWorkSessionProximityValidator> proximityValidatorProvider,
            Provider<LocationTracker> locationTrackerProvider) {
        return new WorkSessionManagerFactory(module, connectionHelperProvider, broadcastSenderProvider, localWorkSessionDataSourceProvider, workSessionApiProvider, carePlanRepositoryProvider, connectionManagerProvider, locationListenerProvider, userConfigRepositoryProvider, proximityValidatorProvider, locationTrackerProvider);
    }

    /**
     * Static entry that needs no factory instance; the ten values go straight to the module.
     */
    public static WorkSessionRepository provideWorkSessionManager(AppModule2 instance,
            ConnectionHelper connectionHelper, BroadcastSender broadcastSender,
            LocalWorkSessionDataSource localWorkSessionDataSource, WorkSessionApi workSessionApi,
            CarePlanRepository carePlanRepository, ConnectionManager connectionManager,
            LocationListener locationListener, UserConfigRepository userConfigRepository,
            IACWorkSessionProximityValidator proximityValidator, LocationTracker locationTracker) {
        // Only the returned WorkSessionRepository is checked, and a null one throws
        // NullPointerException; null inputs pass through to the module without a check.
        return Preconditions.checkNotNullFromProvides(instance.createWorkSessionManager(connectionHelper, broadcastSender, localWorkSessionDataSource, workSessionApi, carePlanRepository, connectionManager, locationListener, userConfigRepository, proximityValidator, locationTracker));
    }
}
