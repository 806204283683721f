package app.modules;

import android.content.Context;

import app.db2.ACDbHelper;
import ht.d_2;
import ht.g_2;
import mt.a_2;

/**
 * Yields ACDbHelper from module.createDbHelper for the injected Context.
 */
public final class DatabaseProvider implements d_2<ACDbHelper> {
    private final AppModule module;

    private final a_2<Context> contextProvider;

    public DatabaseProvider(AppModule module, a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static DatabaseProvider create(AppModule module, a_2<Context> contextProvider) {
        return new DatabaseProvider(module, contextProvider);
    }

    public static ACDbHelper provide(AppModule module, Context context) {
        return g_2.e(module.createDbHelper(context));
    }

    /**
     * Calls the module on every get, so any reuse of helpers has to happen inside the module.
     */
    @Override
    public ACDbHelper get() {
        return provide(module, contextProvider.get());
    }
}
