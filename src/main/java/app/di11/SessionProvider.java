package app.di11;

import app.location.VisitNoteManager;
import app.upload.UploadDispatcher;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Resolves settings and the dispatcher on each get(). In the location component, settings are
 * cached while the dispatcher is rebuilt every time.
 */
public final class SessionProvider implements Factory<VisitNoteManager> {
  private final ServiceModule module;

  private final Provider<ACUserSettings> userSettingsProvider;

  private final Provider<UploadDispatcher> apiProvider;

  public SessionProvider(ServiceModule module, Provider<ACUserSettings> userSettingsProvider,
      Provider<UploadDispatcher> apiProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public VisitNoteManager get() {
    return provideSession(module, userSettingsProvider.get(), apiProvider.get());
  }

  public static SessionProvider create(ServiceModule module,
      Provider<ACUserSettings> userSettingsProvider, Provider<UploadDispatcher> apiProvider) {
    return new SessionProvider(module, userSettingsProvider, apiProvider);
  }

  /**
   * A null return from provideSyncWorker throws rather than reaching callers.
   */
  public static VisitNoteManager provideSession(ServiceModule module, ACUserSettings userSettings,
      UploadDispatcher api) {
    return Preconditions.checkNotNullFromProvides(module.provideSyncWorker(userSettings, api));
  }
}
