/*
 * Builds the SettingRepository of ACUser by passing an ACDbHelper to DataModule.createUserAdapter.
 * get resolves the database provider each time it runs. In DaggerAppComponent that provider is
 * unscoped, so the single scoped repository is created from the helper returned on its first get,
 * and that repository then feeds AuthServiceFactory.
 */
package app.di2;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.db2.ACDbHelper;

public final class UserRepositoryFactory implements dagger.internal.Factory<SettingRepository<ACUser>> {
  private final DataModule module;

  private final javax.inject.Provider<ACDbHelper> databaseProvider;

  public UserRepositoryFactory(DataModule module, javax.inject.Provider<ACDbHelper> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SettingRepository<ACUser> get() {
    return provideUserRepository(module, databaseProvider.get());
  }

  public static UserRepositoryFactory create(DataModule module,
      javax.inject.Provider<ACDbHelper> databaseProvider) {
    return new UserRepositoryFactory(module, databaseProvider);
  }

  public static SettingRepository<ACUser> provideUserRepository(DataModule instance,
      ACDbHelper database) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createUserAdapter(database));
  }
}
