/*
 * Dagger factory that produces a VisitNoteManager from user settings and an upload dispatcher
 * through ServiceModule's provideSyncWorker. get resolves both providers on each call, then the
 * static provideSession calls the module and rejects a null result. Nothing is cached here, so
 * whether objects are reused depends on the providers given, such as the DoubleCheck-wrapped
 * settings in the location component.
 */
package app.di11;

import app.location.VisitNoteManager;
import app.upload.UploadDispatcher;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionProvider implements Factory<VisitNoteManager> {
  private final ServiceModule module;

  private final Provider<ACUserSettings> userSettingsProvider;

  private final Provider<UploadDispatcher> uploadDispatcherProvider;

  public SessionProvider(ServiceModule module, Provider<ACUserSettings> userSettingsProvider,
      Provider<UploadDispatcher> uploadDispatcherProvider) {
    this.module = module;
    this.userSettingsProvider = userSettingsProvider;
    this.uploadDispatcherProvider = uploadDispatcherProvider;
  }

  @Override
  public VisitNoteManager get() {
    // Settings are resolved before the dispatcher; with an uncached dispatcher provider, each call
    // builds a new dispatcher.
    return provideSession(module, userSettingsProvider.get(), uploadDispatcherProvider.get());
  }

  public static SessionProvider create(ServiceModule module,
      Provider<ACUserSettings> userSettingsProvider, Provider<UploadDispatcher> uploadDispatcherProvider) {
    return new SessionProvider(module, userSettingsProvider, uploadDispatcherProvider);
  }

  public static VisitNoteManager provideSession(ServiceModule module, ACUserSettings userSettings,
      UploadDispatcher uploadDispatcher) {
    return Preconditions.checkNotNullFromProvides(module.provideSyncWorker(userSettings, uploadDispatcher));
  }
}
