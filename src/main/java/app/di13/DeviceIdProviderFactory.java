/*
 * Dagger factory for an AnalyticsEventTracker that needs only the AppModule2; each get() calls
 * createAnalyticsEventTracker through provideDeviceId.
 */
package app.di13;

import analytics.AnalyticsEventTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceIdProviderFactory implements Factory<AnalyticsEventTracker> {
    private final AppModule2 module;

    public DeviceIdProviderFactory(AppModule2 module) {
        this.module = module;
    }

    @Override
    public AnalyticsEventTracker get() {
        // No dependencies are resolved, so the module call and its null check are the only steps
        // that can throw here.
        return provideDeviceId(module);
    }

    public static DeviceIdProviderFactory create(AppModule2 module) {
        return new DeviceIdProviderFactory(module);
    }

    public static AnalyticsEventTracker provideDeviceId(AppModule2 instance) {
        return Preconditions.checkNotNullFromProvides(instance.createAnalyticsEventTracker());
    }
}
