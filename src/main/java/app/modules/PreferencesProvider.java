package app.modules;

import analytics.AnalyticsSink;
import ht.d_2;
import ht.g_2;

/**
 * Yields AnalyticsSink from module.createAnalyticsSink; it needs only the module.
 */
public final class PreferencesProvider implements d_2<AnalyticsSink> {
    private final AppModule module;

    public PreferencesProvider(AppModule module) {
        this.module = module;
    }

    public static PreferencesProvider create(AppModule module) {
        return new PreferencesProvider(module);
    }

    public static AnalyticsSink provide(AppModule module) {
        return g_2.e(module.createAnalyticsSink());
    }

    /**
     * Goes back to the module on each call.
     */
    @Override
    public AnalyticsSink get() {
        return provide(module);
    }
}
