package app.di5;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

/**
 * Supplies the ACUser setting repository from provideUserAdapter over the ACDbHelper. Each get
 * reads the repository provider and calls the module again.
 */
public final class UserCacheFactory implements dagger.internal.Factory<SettingRepository<ACUser>> {
    private final DataModule module;
    private final javax.inject.Provider<ACDbHelper> repositoryProvider;

    public UserCacheFactory(DataModule dataModule, javax.inject.Provider<ACDbHelper> repositoryProvider) {
        this.module = dataModule;
        this.repositoryProvider = repositoryProvider;
    }

    public static UserCacheFactory create(DataModule dataModule, javax.inject.Provider<ACDbHelper> repositoryProvider) {
        return new UserCacheFactory(dataModule, repositoryProvider);
    }

    public static SettingRepository<ACUser> provideUserCache(DataModule dataModule, ACDbHelper repository) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideUserAdapter(repository));
    }

    @Override
    public SettingRepository<ACUser> get() {
        return provideUserCache(module, repositoryProvider.get());
    }
}
