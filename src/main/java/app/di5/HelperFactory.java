/*
 * Supplies a plain Object from DataModule.provideTag(context). The component passes it as the tag
 * to the tracking api and tracking service factories.
 */
package app.di5;

import android.content.Context;

public final class HelperFactory implements dagger.internal.Factory<Object> {
    private final DataModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public HelperFactory(DataModule dataModule, javax.inject.Provider<Context> contextProvider) {
        this.module = dataModule;
        this.contextProvider = contextProvider;
    }

    public static HelperFactory create(DataModule dataModule, javax.inject.Provider<Context> contextProvider) {
        return new HelperFactory(dataModule, contextProvider);
    }

    public static Object provideHelper(DataModule dataModule, Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideTag(context));
    }

    @Override
    public Object get() {
        // Nothing caches the result, so each get reads the context provider and calls provideTag
        // again.
        return provideHelper(module, contextProvider.get());
    }
}
