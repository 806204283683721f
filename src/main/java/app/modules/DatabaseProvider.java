/*
 * Dagger factory that obtains the ACDbHelper from AppModule.createDbHelper using the injected
 * Context. get resolves the Context on every call and forwards it to provide.
 * checkNotNullFromProvides throws a NullPointerException if the module hands back null. Nothing is
 * cached, so repeated get calls reach createDbHelper again.
 */
package app.modules;

import android.content.Context;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseProvider implements Factory<ACDbHelper> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public DatabaseProvider(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static DatabaseProvider create(AppModule module, Provider<Context> contextProvider) {
        return new DatabaseProvider(module, contextProvider);
    }

    public static ACDbHelper provide(AppModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.createDbHelper(context));
    }

    @Override
    public ACDbHelper get() {
        return provide(module, contextProvider.get());
    }
}
