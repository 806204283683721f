/*
 * Turns MessagingModule.provideConfig into a Factory of AnalyticsSink. Each get delegates to the
 * static provideScheduler, and a null result from the module throws a NullPointerException.
 */
package app.di.messaging;

import analytics.AnalyticsSink;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulerProvider implements Factory<AnalyticsSink> {
    private final MessagingModule module;

    public SchedulerProvider(MessagingModule module) {
        this.module = module;
    }

    public static SchedulerProvider create(MessagingModule module) {
        return new SchedulerProvider(module);
    }

    public static AnalyticsSink provideScheduler(MessagingModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideConfig());
    }

    @Override
    public AnalyticsSink get() {
        return provideScheduler(module);
    }
}
