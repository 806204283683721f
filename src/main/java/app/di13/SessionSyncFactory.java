/*
 * Dagger factory for a SessionSync built by AppModule2.createWorkSessionCompleteValidator from an
 * ACDbHelper, a VisitSignatureService and a UserConfigRepository. The three providers are stored
 * at construction and resolved, in that order, on every get(). provideSessionSync rejects a null
 * result.
 */
package app.di13;

import app.careplan.data.SessionSync;
import app.db2.ACDbHelper;
import app.user.config2.UserConfigRepository;
import careplan2.VisitSignatureService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionSyncFactory implements Factory<SessionSync> {
    private final AppModule2 module;

    /**
     * The three provider fields follow the parameter order of provideSessionSync; because their
     * type arguments differ, a swap in create or the constructor does not compile.
     */
    private final Provider<ACDbHelper> dbHelperProvider;

    private final Provider<VisitSignatureService> visitSignatureServiceProvider;

    private final Provider<UserConfigRepository> userConfigRepositoryProvider;

    public SessionSyncFactory(AppModule2 module,
            Provider<ACDbHelper> dbHelperProvider,
            Provider<VisitSignatureService> visitSignatureServiceProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider) {
        this.module = module;
        this.dbHelperProvider = dbHelperProvider;
        this.visitSignatureServiceProvider = visitSignatureServiceProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    }

    @Override
    public SessionSync get() {
        // If a provider throws, the providers after it are never called and the module method does
        // not run.
        return provideSessionSync(module, dbHelperProvider.get(), visitSignatureServiceProvider.get(), userConfigRepositoryProvider.get());
    }

    public static SessionSyncFactory create(AppModule2 module,
            Provider<ACDbHelper> dbHelperProvider,
            Provider<VisitSignatureService> visitSignatureServiceProvider,
            Provider<UserConfigRepository> userConfigRepositoryProvider) {
        return new SessionSyncFactory(module, dbHelperProvider, visitSignatureServiceProvider, userConfigRepositoryProvider);
    }

    public static SessionSync provideSessionSync(AppModule2 instance, ACDbHelper dbHelper,
            VisitSignatureService visitSignatureService, UserConfigRepository userConfigRepository) {
        // A null result from the module throws NullPointerException; null values from the
        // providers are passed through without a check.
        return Preconditions.checkNotNullFromProvides(instance.createWorkSessionCompleteValidator(dbHelper, visitSignatureService, userConfigRepository));
    }
}
