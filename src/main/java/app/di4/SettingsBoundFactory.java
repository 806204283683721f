/*
 * Supplies an OfflineAccess by passing an Android Context and user settings to the module's
 * provideConnectionHelper. get() reads the context provider, then the settings provider, and the
 * static provideSettingsBound throws if the module returns null.
 */
package app.di4;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.OfflineAccess;
import javax.inject.Provider;

public final class SettingsBoundFactory implements Factory<OfflineAccess> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public SettingsBoundFactory(ServiceModule module, Provider<Context> contextProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static SettingsBoundFactory create(ServiceModule module, Provider<Context> contextProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    return new SettingsBoundFactory(module, contextProvider, userSettingsProvider);
  }

  public static OfflineAccess provideSettingsBound(ServiceModule instance, Context context,
      ACUserSettings userSettings) {
    // Because user settings come from a provider, each get() builds with the settings that
    // provider returns at that moment.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionHelper(context, userSettings));
  }

  @Override
  public OfflineAccess get() {
    // No result is kept; every call reruns the module method.
    return provideSettingsBound(module, contextProvider.get(), userSettingsProvider.get());
  }
}
