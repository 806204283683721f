/*
 * Dagger factory for OfflineAccess that calls the module's provideConnectionHelper with the
 * application context and the user settings, each taken from its provider at get() time.
 */
package app.di8;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import device.OfflineAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsStoreFactory implements Factory<OfflineAccess> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public SettingsStoreFactory(ServiceModule module, Provider<Context> contextProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static SettingsStoreFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new SettingsStoreFactory(module, contextProvider, userSettingsProvider);
  }

  public static OfflineAccess provideSettingsStore(ServiceModule module, Context context,
      ACUserSettings userSettings) {
    // A null from provideConnectionHelper raises a NullPointerException. The app graph wraps this
    // factory in DoubleCheck, so there this runs once per component and the result is reused.
    return Preconditions.checkNotNullFromProvides(module.provideConnectionHelper(context, userSettings));
  }

  @Override
  public OfflineAccess get() {
    return provideSettingsStore(module, contextProvider.get(), userSettingsProvider.get());
  }
}
