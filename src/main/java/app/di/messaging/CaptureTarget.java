/*
 * Lets the graph get the ACDbHelper from MessagingModule: get() hands the held module to the
 * static provide, which can also be called without a factory instance.
 */
package app.di.messaging;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out MessagingModule.createDatabaseHelper() on every get(); not cached here.
 */
public final class CaptureTarget implements Factory<ACDbHelper> {
    private final MessagingModule module;

    public CaptureTarget(MessagingModule module) {
        this.module = module;
    }

    public static CaptureTarget create(MessagingModule module) {
        return new CaptureTarget(module);
    }

    public static ACDbHelper provide(MessagingModule instance) {
        // Throws if createDatabaseHelper returns null, so callers never get a null helper.
        return Preconditions.checkNotNullFromProvides(instance.createDatabaseHelper());
    }

    @Override
    public ACDbHelper get() {
        return provide(module);
    }
}
