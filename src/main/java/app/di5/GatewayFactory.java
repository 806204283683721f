package app.di5;

import app.db2.ACDbHelper;
import app.location3.LocationTrackingStore;

/**
 * Supplies LocationTrackingStore from provideLocalDataSource over the ACDbHelper, with a new
 * module call on every get.
 */
public final class GatewayFactory implements dagger.internal.Factory<LocationTrackingStore> {
    private final DataModule module;
    private final javax.inject.Provider<ACDbHelper> repositoryProvider;

    public GatewayFactory(DataModule dataModule, javax.inject.Provider<ACDbHelper> repositoryProvider) {
        this.module = dataModule;
        this.repositoryProvider = repositoryProvider;
    }

    public static GatewayFactory create(DataModule dataModule, javax.inject.Provider<ACDbHelper> repositoryProvider) {
        return new GatewayFactory(dataModule, repositoryProvider);
    }

    public static LocationTrackingStore provideGateway(DataModule dataModule, ACDbHelper repository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideLocalDataSource(repository));
    }

    @Override
    public LocationTrackingStore get() {
        return provideGateway(module, repositoryProvider.get());
    }
}
