/*
 * Dagger factory that builds the SettingRepository of ACUser through AppModule.provideUserAdapter
 * from an ACDbHelper. get() pulls the helper from its provider and passes it to the static
 * provideUserSession, which throws a NullPointerException on a null module result.
 * ServiceComponents wraps this factory in DoubleCheck, so one repository, tied to the first helper
 * obtained, serves the whole component.
 */
package app.di.activity;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserSessionProvider implements Factory<SettingRepository<ACUser>> {
  private final AppModule module;

  private final Provider<ACDbHelper> dbHelperProvider;

  public UserSessionProvider(AppModule module, Provider<ACDbHelper> dbHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

  public static UserSessionProvider create(AppModule module, Provider<ACDbHelper> dbHelperProvider) {
    return new UserSessionProvider(module, dbHelperProvider);
  }

  public static SettingRepository<ACUser> provideUserSession(AppModule module, ACDbHelper dbHelper) {
    return Preconditions.checkNotNullFromProvides(module.provideUserAdapter(dbHelper));
  }

  @Override
  public SettingRepository<ACUser> get() {
    return provideUserSession(module, dbHelperProvider.get());
  }
}
