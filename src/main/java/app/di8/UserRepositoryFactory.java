/*
 * Dagger factory that builds the SettingRepository for ACUser by passing a database helper from
 * its provider to the module's provideUserAdapter.
 */
package app.di8;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserRepositoryFactory implements Factory<SettingRepository<ACUser>> {
  private final ServiceModule module;

  private final Provider<ACDbHelper> dbHelperProvider;

  public UserRepositoryFactory(ServiceModule module, Provider<ACDbHelper> dbHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

  public static UserRepositoryFactory create(ServiceModule module,
      Provider<ACDbHelper> dbHelperProvider) {
    return new UserRepositoryFactory(module, dbHelperProvider);
  }

  public static SettingRepository<ACUser> provideUserRepository(ServiceModule module,
      ACDbHelper dbHelper) {
    // A null adapter raises a NullPointerException. The factory itself caches nothing, and the app
    // graph wraps it in DoubleCheck so the repository is built once per component.
    return Preconditions.checkNotNullFromProvides(module.provideUserAdapter(dbHelper));
  }

  @Override
  public SettingRepository<ACUser> get() {
    return provideUserRepository(module, dbHelperProvider.get());
  }
}
