/*
 * Lets the graph get the Context from MessagingModule: get() passes the held module to the static
 * provide, which the graph may also call directly without an instance.
 */
package app.di.messaging;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out MessagingModule.getContext() on every get(); not cached here.
 */
public final class AssessmentView implements Factory<Context> {
    private final MessagingModule module;

    public AssessmentView(MessagingModule module) {
        this.module = module;
    }

    public static AssessmentView create(MessagingModule module) {
        return new AssessmentView(module);
    }

    public static Context provide(MessagingModule instance) {
        // Throws if the module returns null, so this never yields null.
        return Preconditions.checkNotNullFromProvides(instance.getContext());
    }

    @Override
    public Context get() {
        return provide(module);
    }
}
