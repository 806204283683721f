/*
 * Dagger factory for the SettingRepository of ACUser, built by ServiceModule.createUserAdapter
 * from the ACDbHelper supplied by its provider.
 */
package app.di3;

import app.db.SettingRepository;
import app.db2.ACDbHelper;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserStoreProvider implements Factory<SettingRepository<ACUser>> {
  private final ServiceModule module;

  private final Provider<ACDbHelper> databaseProvider;

  public UserStoreProvider(ServiceModule module, Provider<ACDbHelper> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static UserStoreProvider create(ServiceModule module,
      Provider<ACDbHelper> databaseProvider) {
    return new UserStoreProvider(module, databaseProvider);
  }

  public static SettingRepository<ACUser> provide(ServiceModule module,
      ACDbHelper database) {
    return Preconditions.checkNotNullFromProvides(module.createUserAdapter(database));
  }

  @Override
  public SettingRepository<ACUser> get() {
    // The database helper is resolved on every call; in FragmentComponent both this factory and
    // its input are wrapped in DoubleCheck, so it runs once per component.
    return provide(module, databaseProvider.get());
  }
}
