package app.di13;

import android.content.Context;

import app.db2.ACDbHelper;

/**
 * Factory for the database helper dependency.
 */

public final class ApiClientFactory implements ht.d_2<ACDbHelper> {
    private final mt.a_2<Context> contextProvider;

    public ApiClientFactory(mt.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ApiClientFactory create(mt.a_2<Context> contextProvider) {
        return new ApiClientFactory(contextProvider);
    }

    /**
     * Uses the CoreModule singleton, so no module is injected and only the context varies.
     */
    public static ACDbHelper provideDbHelper(Context context) {
        return ht.g_2.e(CoreModule.INSTANCE.createDbHelper(context));
    }

    @Override
    public ACDbHelper get() {
        // The context is read from its provider on each get().
        return provideDbHelper(contextProvider.get());
    }
}
