/*
 * Dagger factory for OfflineAccess: get resolves the Context and then the ACUserSettings, and
 * passes them to the module's provideConnectionHelper, creating a new result on each call. A null
 * module result throws NullPointerException.
 */
package di;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import device.OfflineAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserSessionFactory implements Factory<OfflineAccess> {
  private final AppServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public UserSessionFactory(AppServiceModule module, Provider<Context> contextProvider,
      Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public OfflineAccess get() {
    // In the app component the user settings come from a cached provider, so every OfflineAccess
    // built here shares one ACUserSettings, while the context is the fixed instance given to
    // create.
    return provideUserSession(module, contextProvider.get(), userSettingsProvider.get());
  }

  public static UserSessionFactory create(AppServiceModule module,
      Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new UserSessionFactory(module, contextProvider, userSettingsProvider);
  }

  public static OfflineAccess provideUserSession(AppServiceModule instance, Context context,
      ACUserSettings settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionHelper(context, settings));
  }
}
