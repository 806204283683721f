package app.di13;

import app.careplan.data.SessionSync;
import app.db2.ACDbHelper;
import app.user.config2.UserConfigRepository;
import careplan2.VisitSignatureService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds SessionSync through AppModule2.createWorkSessionCompleteValidator from the ACDbHelper,
 * the VisitSignatureService and the UserConfigRepository.
 */
public final class SessionSyncFactory implements Factory<SessionSync> {
    private final AppModule2 module;

    private final Provider<ACDbHelper> preferenceCacheProvider;

    private final Provider<VisitSignatureService> localDatabaseProvider;

    private final Provider<UserConfigRepository> authTokenProvider;

    public SessionSyncFactory(AppModule2 module,
            Provider<ACDbHelper> preferenceCacheProvider,
            Provider<VisitSignatureService> localDatabaseProvider,
            Provider<UserConfigRepository> authTokenProvider) {
        this.module = module;
        this.preferenceCacheProvider = preferenceCacheProvider;
        this.localDatabaseProvider = localDatabaseProvider;
        this.authTokenProvider = authTokenProvider;
    }

    @Override
    public SessionSync get() {
        // Providers are asked in a fixed order: ACDbHelper, then VisitSignatureService, then
        // UserConfigRepository. A throw stops the rest.
        return provideSessionSync(module, preferenceCacheProvider.get(), localDatabaseProvider.get(), authTokenProvider.get());
    }

    public static SessionSyncFactory create(AppModule2 module,
            Provider<ACDbHelper> preferenceCacheProvider,
            Provider<VisitSignatureService> localDatabaseProvider,
            Provider<UserConfigRepository> authTokenProvider) {
        return new SessionSyncFactory(module, preferenceCacheProvider, localDatabaseProvider, authTokenProvider);
    }

    /**
     * Static path with already-resolved arguments; their order must match the module method.
     */
    public static SessionSync provideSessionSync(AppModule2 instance, ACDbHelper preferenceCache,
            VisitSignatureService localDatabase, UserConfigRepository authToken) {
        return Preconditions.checkNotNullFromProvides(instance.createWorkSessionCompleteValidator(preferenceCache, localDatabase, authToken));
    }
}
