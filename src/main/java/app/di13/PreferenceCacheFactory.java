/*
 * Dagger factory for an ACDbHelper. Each get() resolves a Context and passes it to
 * AppModule2.createDatabaseHelper through providePreferenceCache.
 */
package app.di13;

import android.content.Context;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferenceCacheFactory implements Factory<ACDbHelper> {
    private final AppModule2 module;

    /**
     * Resolved lazily in get(), so building this factory does not need a Context yet.
     */
    private final Provider<Context> contextProvider;

    public PreferenceCacheFactory(AppModule2 module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ACDbHelper get() {
        return providePreferenceCache(module, contextProvider.get());
    }

    public static PreferenceCacheFactory create(AppModule2 module,
            Provider<Context> contextProvider) {
        return new PreferenceCacheFactory(module, contextProvider);
    }

    public static ACDbHelper providePreferenceCache(AppModule2 instance, Context context) {
        // A null ACDbHelper from the module throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createDatabaseHelper(context));
    }
}
