/*
 * Dagger factory that supplies OfflineAccess by passing the Context and the user settings to
 * FeatureComponentFactory.createConnectionHelper. get resolves both providers on every call, but
 * DaggerAppComponent wraps this factory in DoubleCheck, so in that graph the helper is built once
 * per component.
 */
package app.di9;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.OfflineAccess;

public final class SessionProvider implements Factory<OfflineAccess> {
  private final FeatureComponentFactory factory;

  private final Provider<Context> contextProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public SessionProvider(FeatureComponentFactory factory, Provider<Context> contextProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    this.factory = factory;
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public OfflineAccess get() {
    return provideSession(factory, contextProvider.get(), userSettingsProvider.get());
  }

  public static SessionProvider create(FeatureComponentFactory factory,
      Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new SessionProvider(factory, contextProvider, userSettingsProvider);
  }

  public static OfflineAccess provideSession(FeatureComponentFactory factory, Context context,
      ACUserSettings settings) {
    // A null from createConnectionHelper is turned into a NullPointerException by
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(factory.createConnectionHelper(context, settings));
  }
}
