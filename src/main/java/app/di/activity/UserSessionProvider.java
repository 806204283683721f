package app.di.activity;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the user SettingRepository from a db helper. In ServiceComponents this is cached, so the
 * helper is fetched once, at first get.
 */
public final class UserSessionProvider implements Factory<SettingRepository<ACUser>> {
  private final AppModule module;

  private final Provider<ACDbHelper> argProvider;

  public UserSessionProvider(AppModule module, Provider<ACDbHelper> argProvider) {
    this.module = module;
    this.argProvider = argProvider;
  }

  public static UserSessionProvider create(AppModule module, Provider<ACDbHelper> argProvider) {
    return new UserSessionProvider(module, argProvider);
  }

  /**
   * Null from module.provideUserAdapter throws NullPointerException.
   */
  public static SettingRepository<ACUser> provideUserSession(AppModule module, ACDbHelper arg) {
    return Preconditions.checkNotNullFromProvides(module.provideUserAdapter(arg));
  }

  @Override
  public SettingRepository<ACUser> get() {
    return provideUserSession(module, argProvider.get());
  }
}
