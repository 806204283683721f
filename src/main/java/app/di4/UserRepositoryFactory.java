/*
 * Supplies a SettingRepository of ACUser from the module's provideUserDbAdapter, given an
 * ACDbHelper. get() takes the helper from dbProvider and passes it to the static
 * provideUserRepository, which throws NullPointerException on a null result.
 */
package app.di4;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db2.ACDbHelper;
import app.db.SettingRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserRepositoryFactory implements Factory<SettingRepository<ACUser>> {
  private final ServiceModule module;

  private final Provider<ACDbHelper> dbProvider;

  public UserRepositoryFactory(ServiceModule module, Provider<ACDbHelper> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  public static UserRepositoryFactory create(ServiceModule module,
      Provider<ACDbHelper> dbProvider) {
    return new UserRepositoryFactory(module, dbProvider);
  }

  public static SettingRepository<ACUser> provideUserRepository(ServiceModule instance,
      ACDbHelper db) {
    // Callable directly when an ACDbHelper is already at hand.
    return Preconditions.checkNotNullFromProvides(instance.provideUserDbAdapter(db));
  }

  @Override
  public SettingRepository<ACUser> get() {
    // Reruns the module method for each call.
    return provideUserRepository(module, dbProvider.get());
  }
}
