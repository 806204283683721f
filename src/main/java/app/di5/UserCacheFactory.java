/*
 * Wraps DataModule.provideUserAdapter to build the ACUser setting repository over an ACDbHelper.
 * The component caches this factory with DoubleCheck over a cached helper provider, so one
 * repository and one helper serve the whole component.
 */
package app.di5;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

/**
 * Supplies the ACUser setting repository from provideUserAdapter over the ACDbHelper. Each get
 * reads the dbHelper provider and calls the module again.
 */
public final class UserCacheFactory implements dagger.internal.Factory<SettingRepository<ACUser>> {
    private final DataModule module;
    private final javax.inject.Provider<ACDbHelper> dbHelperProvider;

    public UserCacheFactory(DataModule dataModule, javax.inject.Provider<ACDbHelper> dbHelperProvider) {
        this.module = dataModule;
        this.dbHelperProvider = dbHelperProvider;
    }

    public static UserCacheFactory create(DataModule dataModule, javax.inject.Provider<ACDbHelper> dbHelperProvider) {
        return new UserCacheFactory(dataModule, dbHelperProvider);
    }

    public static SettingRepository<ACUser> provideUserCache(DataModule dataModule, ACDbHelper dbHelper) {
        // Takes a helper that has already been fetched; a null module result throws
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideUserAdapter(dbHelper));
    }

    @Override
    public SettingRepository<ACUser> get() {
        return provideUserCache(module, dbHelperProvider.get());
    }
}
