package app.di13;

import analytics.AnalyticsSink;

/**
 * Factory for the analytics sink dependency.
 */

public final class ConfigFactory {
    /**
     * Returns the shared analytics INSTANCE from AppModule, the same object on every call.
     */
    public static AnalyticsSink provideAnalytics(AppModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideConfig());
    }
}
