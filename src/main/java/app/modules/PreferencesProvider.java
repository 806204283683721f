/*
 * Dagger factory for the AnalyticsSink made by AppModule.createAnalyticsSink with no injected
 * inputs. get forwards to provide, where checkNotNullFromProvides throws a NullPointerException on
 * a null result. Each call asks the module again.
 */
package app.modules;

import analytics.AnalyticsSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesProvider implements Factory<AnalyticsSink> {
    private final AppModule module;

    public PreferencesProvider(AppModule module) {
        this.module = module;
    }

    public static PreferencesProvider create(AppModule module) {
        return new PreferencesProvider(module);
    }

    public static AnalyticsSink provide(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createAnalyticsSink());
    }

    @Override
    public AnalyticsSink get() {
        return provide(module);
    }
}
