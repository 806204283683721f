/*
 * Produces a VisitNoteManager from ACUserSettings and an UploadDispatcher through AppModule2's
 * createUploadManager. The instance holds one provider for each input. get resolves the settings
 * first, then the dispatcher, and hands both to the static provide, which throws
 * NullPointerException if the module yields null.
 */
package app.di13;

import app.location.VisitNoteManager;
import app.upload.UploadDispatcher;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferenceFactory implements Factory<VisitNoteManager> {
  private final AppModule2 module;

  private final Provider<ACUserSettings> settingsProvider;

  /**
   * Supplies the UploadDispatcher that is passed to createUploadManager as its second argument.
   */
  private final Provider<UploadDispatcher> settingsProviderV2;

  public PreferenceFactory(AppModule2 module, Provider<ACUserSettings> settingsProvider,
      Provider<UploadDispatcher> settingsProviderV2) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.settingsProviderV2 = settingsProviderV2;
  }

  public static PreferenceFactory create(AppModule2 module,
      Provider<ACUserSettings> settingsProvider, Provider<UploadDispatcher> settingsProviderV2) {
    return new PreferenceFactory(module, settingsProvider, settingsProviderV2);
  }

  public static VisitNoteManager provide(AppModule2 instance, ACUserSettings settings,
      UploadDispatcher settingsV2) {
    return Preconditions.checkNotNullFromProvides(instance.createUploadManager(settings, settingsV2));
  }

  @Override
  public VisitNoteManager get() {
    // If the settings provider throws, the dispatcher provider is never called and no manager is
    // created.
    return provide(module, settingsProvider.get(), settingsProviderV2.get());
  }
}
