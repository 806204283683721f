/*
 * Dagger factory for the AnalyticsEventTracker, which AppModule.createAnalyticsTracker builds with
 * no injected inputs. get forwards to provide, which throws a NullPointerException through
 * checkNotNullFromProvides if the module returns null. Nothing is cached here.
 */
package app.modules;

import analytics.AnalyticsEventTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProvider implements Factory<AnalyticsEventTracker> {
    private final AppModule module;

    public ConfigProvider(AppModule module) {
        this.module = module;
    }

    public static ConfigProvider create(AppModule module) {
        return new ConfigProvider(module);
    }

    public static AnalyticsEventTracker provide(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createAnalyticsTracker());
    }

    @Override
    public AnalyticsEventTracker get() {
        return provide(module);
    }
}
