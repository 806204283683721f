package factory;

import app.db.SettingRepository;

import app.db2.ACDbHelper;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory class for generating a SettingRepository<ACUser> instance.
 */
public final class UserStoreFactory implements Factory<SettingRepository<ACUser>> {
    /**
     * Reference to the ServiceFactory instance.
     */
    private final ServiceFactory module;

    /**
     * Provider providing an instance of {@link ACDbHelper}
     */
    private final Provider<ACDbHelper> storageProvider;

    /**
     * Creates a new instance of {@link UserStoreFactory} with the given parameters.
     */
    public UserStoreFactory(ServiceFactory module, Provider<ACDbHelper> storageProvider) {
        this.module = module;
        this.storageProvider = storageProvider;
    }

    /**
     * Creates a new instance of {@link UserStoreFactory} with the given parameters.
     */
    public static UserStoreFactory create(ServiceFactory module, Provider<ACDbHelper> storageProvider) {
        return new UserStoreFactory(module, storageProvider);
    }

    /**
     * Provides an instance of {@link SettingRepository<ACUser>}
     */
    public static SettingRepository<ACUser> provide(ServiceFactory instance, ACDbHelper storage) {
        // A null from createUserAdapter is turned into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createUserAdapter(storage));
    }

    /**
     * Returns an instance of {@link SettingRepository<ACUser>}.
     */
    @Override
    public SettingRepository<ACUser> get() {
        // Asks storageProvider for a helper on every call. SessionComponents caches this factory,
        // so the user store is built once with one ACDbHelper.
        return provide(module, storageProvider.get());
    }
}
