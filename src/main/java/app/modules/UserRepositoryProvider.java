/*
 * Dagger factory for the SettingRepository of ACUser, obtained from AppModule.createUserAdapter
 * over an ACDbHelper. get resolves the helper provider on each call and passes it to provide,
 * which forwards it to the module. checkNotNullFromProvides throws a NullPointerException on a
 * null result. Nothing is cached, so each call reaches the module again.
 */
package app.modules;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserRepositoryProvider implements Factory<SettingRepository<ACUser>> {
    private final AppModule module;

    private final Provider<ACDbHelper> databaseProvider;

    public UserRepositoryProvider(AppModule module, Provider<ACDbHelper> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static UserRepositoryProvider create(AppModule module, Provider<ACDbHelper> databaseProvider) {
        return new UserRepositoryProvider(module, databaseProvider);
    }

    public static SettingRepository<ACUser> provide(AppModule module, ACDbHelper database) {
        return Preconditions.checkNotNullFromProvides(module.createUserAdapter(database));
    }

    @Override
    public SettingRepository<ACUser> get() {
        return provide(module, databaseProvider.get());
    }
}
