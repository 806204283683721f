/*
 * Supplies OfflineAccess by passing a Context and ACUserSettings, each read from its provider on
 * every get, to CoreModule.provideConnectionHelper.
 */
package app.injection;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.OfflineAccess;
import javax.inject.Provider;

/**
 * Supplies OfflineAccess through provideConnectionHelper. This is separate from
 * network.ConnectionHelper, which the component builds with its own factory.
 */
public final class CoreModule_ProvideConnectionHelperFactory implements Factory<OfflineAccess> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ACUserSettings> userSettingsProvider;

  public CoreModule_ProvideConnectionHelperFactory(CoreModule module,
      Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public OfflineAccess get() {
    // In the app component userSettingsProvider is cached, so every OfflineAccess built here
    // shares one ACUserSettings, and the Context is always the one given to the builder.
    return provideInstance(module, contextProvider.get(), userSettingsProvider.get());
  }

  public static CoreModule_ProvideConnectionHelperFactory create(CoreModule module,
      Provider<Context> contextProvider, Provider<ACUserSettings> userSettingsProvider) {
    return new CoreModule_ProvideConnectionHelperFactory(module, contextProvider, userSettingsProvider);
  }

  /**
   * The ACUserSettings argument is named apiException; it is the value from userSettingsProvider
   * and is passed on unchanged as the second argument.
   */
  public static OfflineAccess provideInstance(CoreModule module, Context context,
      ACUserSettings apiException) {
    // A null OfflineAccess from the module is rejected here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideConnectionHelper(context, apiException));
  }
}
