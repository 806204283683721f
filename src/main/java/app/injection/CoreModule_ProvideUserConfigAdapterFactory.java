/*
 * Supplies LocalWorkSessionDataSource by handing the two values read from its providers to
 * CoreModule.provideUserConfigAdapter on every get.
 */
package app.injection;

import app.db2.ACDbHelper;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import worksession.LocalWorkSessionDataSource;

/**
 * Supplies LocalWorkSessionDataSource from provideUserConfigAdapter. It needs the ACDbHelper and a
 * UserConfigRepository, held here as dbHelperProvider and userConfigRepositoryProvider.
 */
public final class CoreModule_ProvideUserConfigAdapterFactory implements Factory<LocalWorkSessionDataSource> {
  private final CoreModule module;

  private final Provider<ACDbHelper> dbHelperProvider;

  /**
   * Read on each get right after dbHelperProvider, since arguments evaluate left to right.
   */
  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  public CoreModule_ProvideUserConfigAdapterFactory(CoreModule module,
      Provider<ACDbHelper> dbHelperProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  @Override
  public LocalWorkSessionDataSource get() {
    // The ACDbHelper is the component's cached helper, but UserConfigRepository is unscoped, so
    // each get builds a new repository and with it a new RequestContext, AuthConfig, OfflineAccess
    // and Logger.
    return provideInstance(module, dbHelperProvider.get(), userConfigRepositoryProvider.get());
  }

  public static CoreModule_ProvideUserConfigAdapterFactory create(CoreModule module,
      Provider<ACDbHelper> dbHelperProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new CoreModule_ProvideUserConfigAdapterFactory(module, dbHelperProvider, userConfigRepositoryProvider);
  }

  public static LocalWorkSessionDataSource provideInstance(CoreModule module, ACDbHelper dbHelper,
      UserConfigRepository userConfigRepository) {
    // Each get asks the module again rather than reusing an earlier source; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideUserConfigAdapter(dbHelper, userConfigRepository));
  }
}
