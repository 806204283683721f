/*
 * Dagger factory for the current user's SettingRepository of ACUser: get resolves the ACDbHelper
 * from its provider and hands it to the module's provideUserAdapter, without caching anything
 * itself. checkNotNullFromProvides turns a null module result into NullPointerException.
 */
package di;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CurrentUserRepositoryFactory implements Factory<SettingRepository<ACUser>> {
  private final AppServiceModule module;

  private final Provider<ACDbHelper> dbHelperProvider;

  public CurrentUserRepositoryFactory(AppServiceModule module,
      Provider<ACDbHelper> dbHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public SettingRepository<ACUser> get() {
    // In the app component the helper provider is cached, so every repository built here uses the
    // same helper.
    return provideCurrentUser(module, dbHelperProvider.get());
  }

  public static CurrentUserRepositoryFactory create(AppServiceModule module,
      Provider<ACDbHelper> dbHelperProvider) {
    return new CurrentUserRepositoryFactory(module, dbHelperProvider);
  }

  public static SettingRepository<ACUser> provideCurrentUser(AppServiceModule instance,
      ACDbHelper dbHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserAdapter(dbHelper));
  }
}
