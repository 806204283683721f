/*
 * Supplies the OfflineAccess object by giving the module a context and user settings. The factory
 * stores providers for both and get() resolves them at call time. The component passes its cached
 * user-settings provider, so this OfflineAccess and the RequestContext receive the same
 * user-settings instance.
 */
package app.di.emergency;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import device.OfflineAccess;

import javax.inject.Provider;

public final class ProvideWorkSessionSettingsFactory implements Factory<OfflineAccess> {
  private final VisitModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public ProvideWorkSessionSettingsFactory(VisitModule module,
      Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static ProvideWorkSessionSettingsFactory create(VisitModule module,
      Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new ProvideWorkSessionSettingsFactory(module, contextProvider, userSettingsProvider);
  }

  /**
   * Raises an exception if provideConnectionHelper returns null, so callers never receive a null
   * OfflineAccess.
   */
  public static OfflineAccess provideWorkSessionSettings(VisitModule instance, Context context,
      ACUserSettings userSettings) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionHelper(context, userSettings));
  }

  @Override
  public OfflineAccess get() {
    return provideWorkSessionSettings(module, contextProvider.get(), userSettingsProvider.get());
  }
}
