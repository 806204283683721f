/*
 * Dagger factory for the SessionBackgroundHelper made by AppModule.createLocalStore, which wraps
 * the application's WorkManager. createLocalStore constructs a new helper on each call, so each
 * get returns a distinct object. A null result throws NullPointerException.
 */
package app.di13;

import session.SessionBackgroundHelper;

/**
 * Factory for the session background helper dependency.
 */

public final class DataStoreFactory implements dagger.internal.Factory<SessionBackgroundHelper> {
    private final AppModule module;

    public DataStoreFactory(AppModule module) {
        this.module = module;
    }

    public static DataStoreFactory create(AppModule module) {
        return new DataStoreFactory(module);
    }

    public static SessionBackgroundHelper provideData(AppModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createLocalStore());
    }

    @Override
    public SessionBackgroundHelper get() {
        return provideData(module);
    }
}
