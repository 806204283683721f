package app.di5;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

/**
 * Supplies the ACUser setting repository from provideUserAdapter over the ACDbHelper. Each get
 * reads the repository provider and calls the module again.
 */
public final class UserCacheFactory implements ht.d_2<SettingRepository<ACUser>> {
    private final DataModule module;
    private final mt.a_2<ACDbHelper> repositoryProvider;

    public UserCacheFactory(DataModule dataModule, mt.a_2<ACDbHelper> repositoryProvider) {
        this.module = dataModule;
        this.repositoryProvider = repositoryProvider;
    }

    public static UserCacheFactory create(DataModule dataModule, mt.a_2<ACDbHelper> repositoryProvider) {
        return new UserCacheFactory(dataModule, repositoryProvider);
    }

    public static SettingRepository<ACUser> provideUserCache(DataModule dataModule, ACDbHelper repository) {
        return ht.g_2.e(dataModule.provideUserAdapter(repository));
    }

    @Override
    public SettingRepository<ACUser> get() {
        return provideUserCache(module, repositoryProvider.get());
    }
}
