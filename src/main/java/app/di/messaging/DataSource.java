/*
 * Creates the MessagingLocalSource from MessagingModule over an ACDbHelper. get() fetches the
 * helper from its provider on each call and passes it with the module to the static
 * provideLocalSource, which the graph may call directly.
 */
package app.di.messaging;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import messaging.MessagingLocalSource;

/**
 * Hands out MessagingModule.createLocalDataSource() on every get(); not cached here.
 */
public final class DataSource implements Factory<MessagingLocalSource> {
    private final MessagingModule module;

    private final Provider<ACDbHelper> dbHelperProvider;

    public DataSource(MessagingModule module, Provider<ACDbHelper> dbHelperProvider) {
        this.module = module;
        this.dbHelperProvider = dbHelperProvider;
    }

    public static DataSource create(MessagingModule module, Provider<ACDbHelper> dbHelperProvider) {
        return new DataSource(module, dbHelperProvider);
    }

    public static MessagingLocalSource provideLocalSource(MessagingModule instance, ACDbHelper dbHelper) {
        // Throws if createLocalDataSource returns null, so this never yields null.
        return Preconditions.checkNotNullFromProvides(instance.createLocalDataSource(dbHelper));
    }

    @Override
    public MessagingLocalSource get() {
        return provideLocalSource(module, dbHelperProvider.get());
    }
}
