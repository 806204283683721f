/*
 * Supplies the current-user SettingRepository<ACUser> by passing the ACDbHelper from its provider
 * to CoreModule.provideUserAdapter.
 */
package app.injection;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreModule_ProvideUserAdapterFactory implements Factory<SettingRepository<ACUser>> {
  private final CoreModule module;

  private final Provider<ACDbHelper> dbHelperProvider;

  public CoreModule_ProvideUserAdapterFactory(CoreModule module,
      Provider<ACDbHelper> dbHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public SettingRepository<ACUser> get() {
    // The app component caches both this factory and dbHelperProvider with DoubleCheck, so one
    // repository over one helper is reused by AuthConfig and by ServiceModule.
    return provideInstance(module, dbHelperProvider.get());
  }

  public static CoreModule_ProvideUserAdapterFactory create(CoreModule module,
      Provider<ACDbHelper> dbHelperProvider) {
    return new CoreModule_ProvideUserAdapterFactory(module, dbHelperProvider);
  }

  public static SettingRepository<ACUser> provideInstance(CoreModule module,
      ACDbHelper dbHelper) {
    // A null repository from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideUserAdapter(dbHelper));
  }
}
