package app.di5;

import app.db2.ACDbHelper;
import app.location3.LocationTrackingStore;

/**
 * Supplies LocationTrackingStore from provideLocalDataSource over the ACDbHelper, with a new
 * module call on every get.
 */
public final class GatewayFactory implements ht.d_2<LocationTrackingStore> {
    private final DataModule module;
    private final mt.a_2<ACDbHelper> repositoryProvider;

    public GatewayFactory(DataModule dataModule, mt.a_2<ACDbHelper> repositoryProvider) {
        this.module = dataModule;
        this.repositoryProvider = repositoryProvider;
    }

    public static GatewayFactory create(DataModule dataModule, mt.a_2<ACDbHelper> repositoryProvider) {
        return new GatewayFactory(dataModule, repositoryProvider);
    }

    public static LocationTrackingStore provideGateway(DataModule dataModule, ACDbHelper repository) {
        return ht.g_2.e(dataModule.provideLocalDataSource(repository));
    }

    @Override
    public LocationTrackingStore get() {
        return provideGateway(module, repositoryProvider.get());
    }
}
