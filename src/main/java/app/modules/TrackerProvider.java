/*
 * Dagger binding with no injected inputs. get forwards to provide, where checkNotNullFromProvides
 * throws a NullPointerException when the module returns null. Nothing is cached, so each call asks
 * the module again.
 */
package app.modules;

import app.form2.SubmissionBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Yields SubmissionBuilder from module.createSubmissionBuilder; it needs only the module.
 */
public final class TrackerProvider implements Factory<SubmissionBuilder> {
    private final AppModule module;

    public TrackerProvider(AppModule module) {
        this.module = module;
    }

    public static TrackerProvider create(AppModule module) {
        return new TrackerProvider(module);
    }

    public static SubmissionBuilder provide(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createSubmissionBuilder());
    }

    @Override
    public SubmissionBuilder get() {
        return provide(module);
    }
}
