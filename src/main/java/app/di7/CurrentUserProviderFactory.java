/*
 * Supplies the SettingRepository for ACUser by passing an ACDbHelper to
 * ServiceProvider.createUserAdapter. get resolves the helper, then delegates to provideInstance,
 * which throws NullPointerException if the adapter method returns null.
 */
package app.di7;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CurrentUserProviderFactory implements Factory<SettingRepository<ACUser>> {
  private final ServiceProvider component;

  private final Provider<ACDbHelper> dbHelper;

  public CurrentUserProviderFactory(
          ServiceProvider component,
          Provider<ACDbHelper> dbHelper) {
    this.component = component;
    this.dbHelper = dbHelper;
  }

  public static CurrentUserProviderFactory create(
          ServiceProvider component,
          Provider<ACDbHelper> dbHelper) {
    return new CurrentUserProviderFactory(component, dbHelper);
  }

  public static SettingRepository<ACUser> provideInstance(
          ServiceProvider component, ACDbHelper dbHelper) {
    return Preconditions.checkNotNullFromProvides(component.createUserAdapter(dbHelper));
  }

  @Override
  public SettingRepository<ACUser> get() {
    // Calls the database helper provider on every get. In DaggerClientIdentificationComponent this
    // factory is wrapped in DoubleCheck, so this runs once per component.
    return provideInstance(component, dbHelper.get());
  }
}
