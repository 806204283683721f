/*
 * Produces OfflineAccess by passing a Context and the user settings to
 * DataModule.createConnectionHelper. Each get resolves both providers and calls the module again.
 * DaggerAppComponent wraps this factory in DoubleCheck, so it runs once there and the
 * OfflineAccess it returns is shared by every RequestContext built there.
 */
package app.di2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import device.OfflineAccess;

public final class SessionFactory implements dagger.internal.Factory<OfflineAccess> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<ACUserSettings> userSettingsProvider;

  public SessionFactory(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public OfflineAccess get() {
    // userSettings is scoped in the component, so the same ACUserSettings object also reaches
    // ConnectionHelper and MainActivity.
    return provideSession(module, contextProvider.get(), userSettingsProvider.get());
  }

  public static SessionFactory create(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ACUserSettings> userSettingsProvider) {
    return new SessionFactory(module, contextProvider, userSettingsProvider);
  }

  public static OfflineAccess provideSession(DataModule instance, Context context,
      ACUserSettings userSettings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createConnectionHelper(context, userSettings));
  }
}
