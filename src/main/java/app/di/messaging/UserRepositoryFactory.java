/*
 * Supplies a SettingRepository for ACUser records by handing an ACDbHelper to the module's
 * createUserAdapter. Each get() pulls a helper from dbHelperProvider and goes through the static
 * provide, so whether adapters share one helper depends on how that provider is bound.
 */
package app.di.messaging;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Hands out MessagingModule.createUserAdapter() on every get(); not cached here.
 */
public final class UserRepositoryFactory implements Factory<SettingRepository<ACUser>> {
    private final MessagingModule module;

    private final Provider<ACDbHelper> dbHelperProvider;

    public UserRepositoryFactory(MessagingModule module, Provider<ACDbHelper> dbHelperProvider) {
        this.module = module;
        this.dbHelperProvider = dbHelperProvider;
    }

    public static UserRepositoryFactory create(MessagingModule module, Provider<ACDbHelper> dbHelperProvider) {
        return new UserRepositoryFactory(module, dbHelperProvider);
    }

    public static SettingRepository<ACUser> provide(MessagingModule instance, ACDbHelper dbHelper) {
        // The adapter must be non-null; a null result fails with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createUserAdapter(dbHelper));
    }

    @Override
    public SettingRepository<ACUser> get() {
        return provide(module, dbHelperProvider.get());
    }
}
