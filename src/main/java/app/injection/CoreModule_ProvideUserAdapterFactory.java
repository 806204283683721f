package app.injection;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the current-user SettingRepository from the ACDbHelper. The component caches the result
 * with DoubleCheck.
 */
public final class CoreModule_ProvideUserAdapterFactory implements Factory<SettingRepository<ACUser>> {
  private final CoreModule module;

  private final Provider<ACDbHelper> preferencesProvider;

  public CoreModule_ProvideUserAdapterFactory(CoreModule module,
      Provider<ACDbHelper> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SettingRepository<ACUser> get() {
    return provideInstance(module, preferencesProvider.get());
  }

  public static CoreModule_ProvideUserAdapterFactory create(CoreModule module,
      Provider<ACDbHelper> preferencesProvider) {
    return new CoreModule_ProvideUserAdapterFactory(module, preferencesProvider);
  }

  public static SettingRepository<ACUser> provideInstance(CoreModule module,
      ACDbHelper preferences) {
    // The preferences argument is the ACDbHelper. A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideUserAdapter(preferences));
  }
}
