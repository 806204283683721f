package app.di2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import device.OfflineAccess;

/**
 * OfflineAccess is built by the module's createConnectionHelper from a context and user settings.
 */
public final class SessionFactory implements ht.d_2<OfflineAccess> {
  private final DataModule module;

  private final mt.a_2<Context> contextProvider;

  private final mt.a_2<ACUserSettings> userSettingsProvider;

  public SessionFactory(DataModule module, mt.a_2<Context> contextProvider,
      mt.a_2<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public OfflineAccess get() {
    // Both providers are resolved again on each call, so every result reflects their current
    // values.
    return provideSession(module, contextProvider.get(), userSettingsProvider.get());
  }

  public static SessionFactory create(DataModule module, mt.a_2<Context> contextProvider,
      mt.a_2<ACUserSettings> userSettingsProvider) {
    return new SessionFactory(module, contextProvider, userSettingsProvider);
  }

  public static OfflineAccess provideSession(DataModule instance, Context context,
      ACUserSettings userSettings) {
    return ht.g_2.e(instance.createConnectionHelper(context, userSettings));
  }
}
