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
 * AppModule2.createWorkSessionManager. Field names do not describe the types they hold:
 * locationProvider yields a BroadcastSender and timeSourceProvider a CarePlanRepository. Go by the
 * declared types.
 */
public final class WorkSessionManagerFactory implements Factory<WorkSessionRepository> {
    private final AppModule2 module;

    private final Provider<ConnectionHelper> connectivityMonitorProvider;

    private final Provider<BroadcastSender> locationProvider;

    private final Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider;

    private final Provider<WorkSessionApi> networkClientProvider;

    private final Provider<CarePlanRepository> timeSourceProvider;

    private final Provider<ConnectionManager> signatureUploaderProvider;

    private final Provider<LocationListener> settingsStoreProvider;

    private final Provider<UserConfigRepository> authTokenProvider;

    private final Provider<IACWorkSessionProximityValidator> proximityValidatorProvider;

    private final Provider<LocationTracker> deviceStoreProvider;

    /**
     * Only stores the providers. Nothing is resolved until get(), so building this factory creates
     * no dependency.
     */
    public WorkSessionManagerFactory(AppModule2 module,
            Provider<ConnectionHelper> connectivityMonitorProvider,
            Provider<BroadcastSender> locationProvider,
            Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider,
            Provider<WorkSessionApi> networkClientProvider,
            Provider<CarePlanRepository> timeSourceProvider,
            Provider<ConnectionManager> signatureUploaderProvider,
            Provider<LocationListener> settingsStoreProvider,
            Provider<UserConfigRepository> authTokenProvider,
            Provider<IACWorkSessionProximityValidator> proximityValidatorProvider,
            Provider<LocationTracker> deviceStoreProvider) {
        this.module = module;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        this.locationProvider = locationProvider;
        this.workSessionRepositoryProvider = workSessionRepositoryProvider;
        this.networkClientProvider = networkClientProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.signatureUploaderProvider = signatureUploaderProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.authTokenProvider = authTokenProvider;
        this.proximityValidatorProvider = proximityValidatorProvider;
        this.deviceStoreProvider = deviceStoreProvider;
    }

    @Override
    public WorkSessionRepository get() {
        // All ten providers are resolved on every call, in the order written. If one throws, the
        // later ones are never asked and no repository is built.
        return provideWorkSessionManager(module, connectivityMonitorProvider.get(), locationProvider.get(), workSessionRepositoryProvider.get(), networkClientProvider.get(), timeSourceProvider.get(), signatureUploaderProvider.get(), settingsStoreProvider.get(), authTokenProvider.get(), proximityValidatorProvider.get(), deviceStoreProvider.get());
    }

    public static WorkSessionManagerFactory create(AppModule2 module,
            Provider<ConnectionHelper> connectivityMonitorProvider,
            Provider<BroadcastSender> locationProvider,
            Provider<LocalWorkSessionDataSource> workSessionRepositoryProvider,
            Provider<WorkSessionApi> networkClientProvider,
            Provider<CarePlanRepository> timeSourceProvider,
            Provider<ConnectionManager> signatureUploaderProvider,
            Provider<LocationListener> settingsStoreProvider,
            Provider<UserConfigRepository> authTokenProvider,
            Provider<IACWorkSessionProximityValidator> proximityValidatorProvider,
            Provider<LocationTracker> deviceStoreProvider) {
        // Static counterpart of the constructor; keep both parameter lists in the same order.
        return new WorkSessionManagerFactory(module, connectivityMonitorProvider, locationProvider, workSessionRepositoryProvider, networkClientProvider, timeSourceProvider, signatureUploaderProvider, settingsStoreProvider, authTokenProvider, proximityValidatorProvider, deviceStoreProvider);
    }

    /**
     * Arguments pass straight through to createWorkSessionManager in the same order. The parameter
     * names are labels only; the types are what must line up.
     */
    public static WorkSessionRepository provideWorkSessionManager(AppModule2 instance,
            ConnectionHelper connectivityMonitor, BroadcastSender location,
            LocalWorkSessionDataSource workSessionRepository, WorkSessionApi networkClient,
            CarePlanRepository timeSource, ConnectionManager signatureUploader,
            LocationListener settingsStore, UserConfigRepository authToken,
            IACWorkSessionProximityValidator proximityValidator, LocationTracker deviceStore) {
        return Preconditions.checkNotNullFromProvides(instance.createWorkSessionManager(connectivityMonitor, location, workSessionRepository, networkClient, timeSource, signatureUploader, settingsStore, authToken, proximityValidator, deviceStore));
    }
}
