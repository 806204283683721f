package app.modules;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import ht.d_2;
import ht.g_2;
import mt.a_2;

/**
 * Yields the SettingRepository of ACUser from module.createUserAdapter over an ACDbHelper.
 */
public final class UserRepositoryProvider implements d_2<SettingRepository<ACUser>> {
    private final AppModule module;

    private final a_2<ACDbHelper> databaseProvider;

    public UserRepositoryProvider(AppModule module, a_2<ACDbHelper> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static UserRepositoryProvider create(AppModule module, a_2<ACDbHelper> databaseProvider) {
        return new UserRepositoryProvider(module, databaseProvider);
    }

    /**
     * This is the repository type that AuthConfigProvider takes as its first input.
     */
    public static SettingRepository<ACUser> provide(AppModule module, ACDbHelper database) {
        return g_2.e(module.createUserAdapter(database));
    }

    /**
     * Reads the database helper again on each call.
     */
    @Override
    public SettingRepository<ACUser> get() {
        return provide(module, databaseProvider.get());
    }
}
