/*
 * Dagger factory for a SettingRepository of ACUser. Each get() resolves the ACDbHelper provider
 * and passes the helper to AppModule.createUserStore through provideCurrentUserHolder.
 */
package app.di13;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CurrentUserHolderFactory implements Factory<SettingRepository<ACUser>> {
    private final AppModule serviceModule;

    /**
     * Resolved on every get() rather than at construction, so no ACDbHelper is requested until a
     * repository is asked for.
     */
    private final Provider<ACDbHelper> preferenceCacheProvider;

    public CurrentUserHolderFactory(AppModule serviceModule,
            Provider<ACDbHelper> preferenceCacheProvider) {
        this.serviceModule = serviceModule;
        this.preferenceCacheProvider = preferenceCacheProvider;
    }

    @Override
    public SettingRepository<ACUser> get() {
        return provideCurrentUserHolder(serviceModule, preferenceCacheProvider.get());
    }

    public static CurrentUserHolderFactory create(AppModule serviceModule,
            Provider<ACDbHelper> preferenceCacheProvider) {
        // Keeps the module and provider exactly as given; neither create nor the constructor
        // checks them for null.
        return new CurrentUserHolderFactory(serviceModule, preferenceCacheProvider);
    }

    public static SettingRepository<ACUser> provideCurrentUserHolder(AppModule instance,
            ACDbHelper preferenceCache) {
        // Rejects a null SettingRepository from createUserStore with NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createUserStore(preferenceCache));
    }
}
