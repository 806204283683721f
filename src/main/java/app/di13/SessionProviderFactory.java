/*
 * Creates OfflineAccess from a Context and ACUserSettings through AppModule's
 * createOfflineService. On each get the instance form resolves the Context provider and then the
 * settings provider. The static provide throws NullPointerException if the module returns null.
 * RepositoryBundleFactory takes an OfflineAccess among its six inputs.
 */
package app.di13;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import device.OfflineAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionProviderFactory implements Factory<OfflineAccess> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ACUserSettings passed as the second argument of createOfflineService.
   */
  private final Provider<ACUserSettings> settingsProvider;

  public SessionProviderFactory(AppModule module, Provider<Context> contextProvider,
      Provider<ACUserSettings> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static SessionProviderFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<ACUserSettings> settingsProvider) {
    return new SessionProviderFactory(module, contextProvider, settingsProvider);
  }

  public static OfflineAccess provide(AppModule instance, Context context,
      ACUserSettings settings) {
    return Preconditions.checkNotNullFromProvides(instance.createOfflineService(context, settings));
  }

  @Override
  public OfflineAccess get() {
    return provide(module, contextProvider.get(), settingsProvider.get());
  }
}
