package app.modules;

import analytics.AnalyticsEventTracker;
import ht.d_2;
import ht.g_2;

/**
 * Yields AnalyticsEventTracker from module.createAnalyticsTracker; it needs only the module.
 */
public final class ConfigProvider implements d_2<AnalyticsEventTracker> {
    private final AppModule module;

    public ConfigProvider(AppModule module) {
        this.module = module;
    }

    public static ConfigProvider create(AppModule module) {
        return new ConfigProvider(module);
    }

    public static AnalyticsEventTracker provide(AppModule module) {
        return g_2.e(module.createAnalyticsTracker());
    }

    /**
     * Goes back to the module on each call.
     */
    @Override
    public AnalyticsEventTracker get() {
        return provide(module);
    }
}
