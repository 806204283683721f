package app.injection;

import app.db2.ACDbHelper;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import worksession.LocalWorkSessionDataSource;

/**
 * Supplies LocalWorkSessionDataSource from provideUserConfigAdapter. It needs the ACDbHelper and a
 * UserConfigRepository, held here as preferencesProvider and errorReporterProvider.
 */
public final class CoreModule_ProvideUserConfigAdapterFactory implements Factory<LocalWorkSessionDataSource> {
  private final CoreModule module;

  private final Provider<ACDbHelper> preferencesProvider;

  private final Provider<UserConfigRepository> errorReporterProvider;

  public CoreModule_ProvideUserConfigAdapterFactory(CoreModule module,
      Provider<ACDbHelper> preferencesProvider,
      Provider<UserConfigRepository> errorReporterProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public LocalWorkSessionDataSource get() {
    return provideInstance(module, preferencesProvider.get(), errorReporterProvider.get());
  }

  public static CoreModule_ProvideUserConfigAdapterFactory create(CoreModule module,
      Provider<ACDbHelper> preferencesProvider,
      Provider<UserConfigRepository> errorReporterProvider) {
    return new CoreModule_ProvideUserConfigAdapterFactory(module, preferencesProvider, errorReporterProvider);
  }

  public static LocalWorkSessionDataSource provideInstance(CoreModule module, ACDbHelper settings,
      UserConfigRepository errorReporter) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideUserConfigAdapter(settings, errorReporter));
  }
}
