package app.di.activity;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import device.OfflineAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies OfflineAccess by calling module.provideConnectionHelper with the context and user
 * settings.
 */
public final class SettingsProvider implements Factory<OfflineAccess> {
  private final AppModule module;

  private final Provider<Context> arg0Provider;

  private final Provider<ACUserSettings> arg1Provider;

  public SettingsProvider(
      AppModule module, Provider<Context> arg0Provider, Provider<ACUserSettings> arg1Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
  }

  public static SettingsProvider create(AppModule module, Provider<Context> arg0Provider, Provider<ACUserSettings> arg1Provider) {
    return new SettingsProvider(module, arg0Provider, arg1Provider);
  }

  /**
   * A null result from the module throws NullPointerException rather than being injected.
   */
  public static OfflineAccess provideSettings(AppModule module, Context arg0, ACUserSettings arg1) {
    return Preconditions.checkNotNullFromProvides(module.provideConnectionHelper(arg0, arg1));
  }

  @Override
  public OfflineAccess get() {
    // No caching here. ServiceComponents wraps this in DoubleCheck, giving one instance per
    // component.
    return provideSettings(module, arg0Provider.get(), arg1Provider.get());
  }
}
