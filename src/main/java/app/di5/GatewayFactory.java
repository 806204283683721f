/*
 * Supplies LocationTrackingStore by passing an ACDbHelper to DataModule.provideLocalDataSource.
 * get reads the helper from its provider on each call, while the static provideGateway does the
 * same for a helper already in hand.
 */
package app.di5;

import app.db2.ACDbHelper;
import app.location3.LocationTrackingStore;

public final class GatewayFactory implements dagger.internal.Factory<LocationTrackingStore> {
    private final DataModule module;
    private final javax.inject.Provider<ACDbHelper> dbHelperProvider;

    public GatewayFactory(DataModule dataModule, javax.inject.Provider<ACDbHelper> dbHelperProvider) {
        this.module = dataModule;
        this.dbHelperProvider = dbHelperProvider;
    }

    public static GatewayFactory create(DataModule dataModule, javax.inject.Provider<ACDbHelper> dbHelperProvider) {
        return new GatewayFactory(dataModule, dbHelperProvider);
    }

    public static LocationTrackingStore provideGateway(DataModule dataModule, ACDbHelper dbHelper) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideLocalDataSource(dbHelper));
    }

    @Override
    public LocationTrackingStore get() {
        // In the component the helper provider is wrapped in DoubleCheck, so every store built
        // here gets the same ACDbHelper.
        return provideGateway(module, dbHelperProvider.get());
    }
}
