/*
 * Supplies OfflineAccess by passing the Context and ACUserSettings to
 * ServiceProvider.createConnectionHelper. get resolves the Context first, then the user settings,
 * and provideInstance throws NullPointerException on a null result.
 */
package app.di7;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import device.OfflineAccess;
import javax.inject.Provider;

public final class UserSettingsStoreFactory implements Factory<OfflineAccess> {
  private final ServiceProvider component;

  private final Provider<Context> context;

  private final Provider<ACUserSettings> userSettings;

  public UserSettingsStoreFactory(
          ServiceProvider component,
      Provider<Context> context,
      Provider<ACUserSettings> userSettings) {
    this.component = component;
    this.context = context;
    this.userSettings = userSettings;
  }

  public static UserSettingsStoreFactory create(
          ServiceProvider component,
      Provider<Context> context,
      Provider<ACUserSettings> userSettings) {
    return new UserSettingsStoreFactory(component, context, userSettings);
  }

  public static OfflineAccess provideInstance(
          ServiceProvider component,
      Context context,
      ACUserSettings userSettings) {
    return Preconditions.checkNotNullFromProvides(component.createConnectionHelper(context, userSettings));
  }

  @Override
  public OfflineAccess get() {
    // In DaggerClientIdentificationComponent both this factory and its ACUserSettings provider are
    // wrapped in DoubleCheck. So this get runs at most once per component, and the same settings
    // object also reaches VisitDataSourceFactory.
    return provideInstance(component, context.get(), userSettings.get());
  }
}
