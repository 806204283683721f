/*
 * Dagger factory that obtains an OfflineAccess from AppModule.provideConnectionHelper, built from
 * the Context and the ACUserSettings. get() resolves both providers on each call and hands them to
 * the static provideSettings. provideSettings throws a NullPointerException when the module
 * returns null. ServiceComponents wraps this factory in DoubleCheck, so there the module method
 * runs once per component.
 */
package app.di.activity;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import device.OfflineAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsProvider implements Factory<OfflineAccess> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public SettingsProvider(
      AppModule module, Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static SettingsProvider create(AppModule module, Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new SettingsProvider(module, contextProvider, userSettingsProvider);
  }

  public static OfflineAccess provideSettings(AppModule module, Context context, ACUserSettings userSettings) {
    return Preconditions.checkNotNullFromProvides(module.provideConnectionHelper(context, userSettings));
  }

  @Override
  public OfflineAccess get() {
    return provideSettings(module, contextProvider.get(), userSettingsProvider.get());
  }
}
