package app.di13;

import android.content.Context;

import app.db2.ACDbHelper;

/**
 * Factory for the database helper dependency.
 */

public final class ApiClientFactory implements dagger.internal.Factory<ACDbHelper> {
    private final javax.inject.Provider<Context> contextProvider;

    public ApiClientFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ApiClientFactory create(javax.inject.Provider<Context> contextProvider) {
        return new ApiClientFactory(contextProvider);
    }

    /**
     * Uses the ServiceModule companion, so no module is injected and only the context varies.
     */
    public static ACDbHelper provideDbHelper(Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.ServiceFactory.createDatabaseHelper(context));
    }

    @Override
    public ACDbHelper get() {
        // The context is read from its provider on each get().
        return provideDbHelper(contextProvider.get());
    }
}
