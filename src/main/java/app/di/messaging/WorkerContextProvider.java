/*
 * Supplies an Android Context taken from the module's getContext. get() forwards to the static
 * provideContext on every call, so the module decides whether the same Context comes back each
 * time.
 */
package app.di.messaging;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out MessagingModule.getContext() on every get(); not cached here.
 */
public final class WorkerContextProvider implements Factory<Context> {
    private final MessagingModule module;

    public WorkerContextProvider(MessagingModule module) {
        this.module = module;
    }

    public static WorkerContextProvider create(MessagingModule module) {
        return new WorkerContextProvider(module);
    }

    public static Context provideContext(MessagingModule instance) {
        // A null Context fails here with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.getContext());
    }

    @Override
    public Context get() {
        return provideContext(module);
    }
}
