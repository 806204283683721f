package app.di13;

import app.sync2.SessionBackgroundHelper;

/**
 * Factory for the session background helper dependency.
 */

public final class DataStoreFactory implements ht.d_2<SessionBackgroundHelper> {
    private final AppModule module;

    public DataStoreFactory(AppModule module) {
        this.module = module;
    }

    public static DataStoreFactory create(AppModule module) {
        // createLocalStore builds a new helper on each call; this factory keeps no instance of its
        // own.
        return new DataStoreFactory(module);
    }

    public static SessionBackgroundHelper provideData(AppModule module) {
        return ht.g_2.e(module.createLocalStore());
    }

    @Override
    public SessionBackgroundHelper get() {
        return provideData(module);
    }
}
