/*
 * Dagger factory for OfflineAccess, built by ServiceModule.createConnectionHelper from a Context
 * and ACUserSettings. Both inputs are drawn from their providers on each get, so every call yields
 * a newly created object unless the module itself reuses one.
 */
package app.di3;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import device.OfflineAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionProvider implements Factory<OfflineAccess> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public SessionProvider(ServiceModule module, Provider<Context> contextProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static SessionProvider create(ServiceModule module, Provider<Context> contextProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    return new SessionProvider(module, contextProvider, userSettingsProvider);
  }

  public static OfflineAccess provide(ServiceModule module, Context context, ACUserSettings userSettings) {
    return Preconditions.checkNotNullFromProvides(module.createConnectionHelper(context, userSettings));
  }

  @Override
  public OfflineAccess get() {
    // In FragmentComponent the user settings come from a cached provider while the context is
    // requested from the module each time.
    return provide(module, contextProvider.get(), userSettingsProvider.get());
  }
}
