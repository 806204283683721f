package app.di5;

import android.content.Context;

import app.db2.ACDbHelper;

/**
 * Supplies ACDbHelper from provideDatabaseHelper. Each get reads the context provider and calls
 * the module again.
 */
public final class RepositoryFactory implements ht.d_2<ACDbHelper> {
    private final DataModule module;
    private final mt.a_2<Context> contextProvider;

    public RepositoryFactory(DataModule dataModule, mt.a_2<Context> contextProvider) {
        this.module = dataModule;
        this.contextProvider = contextProvider;
    }

    public static RepositoryFactory create(DataModule dataModule, mt.a_2<Context> contextProvider) {
        return new RepositoryFactory(dataModule, contextProvider);
    }

    public static ACDbHelper provideRepository(DataModule dataModule, Context context) {
        return ht.g_2.e(dataModule.provideDatabaseHelper(context));
    }

    @Override
    public ACDbHelper get() {
        return provideRepository(module, contextProvider.get());
    }
}
