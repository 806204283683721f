/*
 * Dagger binding with no input besides the AppModule. get forwards to the static provide, which
 * rejects a null result from the module through checkNotNullFromProvides. Whether one mapper is
 * shared or rebuilt depends on the module, since nothing is cached here.
 */
package app.modules;

import app.net.json.Form2SubmissionMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Yields Form2SubmissionMapper from module.createForm2SubmissionMapper; it needs only the module.
 */
public final class ClockProvider implements Factory<Form2SubmissionMapper> {
    private final AppModule module;

    public ClockProvider(AppModule module) {
        this.module = module;
    }

    public static ClockProvider create(AppModule module) {
        return new ClockProvider(module);
    }

    public static Form2SubmissionMapper provide(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createForm2SubmissionMapper());
    }

    @Override
    public Form2SubmissionMapper get() {
        return provide(module);
    }
}
