/*
 * Supplies ACDbHelper from DataModule.provideDatabaseHelper, using the Context from its provider.
 * provideRepository does the same work for a context already in hand.
 */
package app.di5;

import android.content.Context;

import app.db2.ACDbHelper;

public final class RepositoryFactory implements dagger.internal.Factory<ACDbHelper> {
    private final DataModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public RepositoryFactory(DataModule dataModule, javax.inject.Provider<Context> contextProvider) {
        this.module = dataModule;
        this.contextProvider = contextProvider;
    }

    public static RepositoryFactory create(DataModule dataModule, javax.inject.Provider<Context> contextProvider) {
        return new RepositoryFactory(dataModule, contextProvider);
    }

    public static ACDbHelper provideRepository(DataModule dataModule, Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideDatabaseHelper(context));
    }

    @Override
    public ACDbHelper get() {
        // Not cached here, but the component wraps this factory in DoubleCheck, so
        // provideDatabaseHelper runs once per component.
        return provideRepository(module, contextProvider.get());
    }
}
