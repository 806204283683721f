/*
 * Dagger factory that supplies the SettingRepository for ACUser by passing the database helper to
 * FeatureComponentFactory.createUserAdapter. Each get resolves a helper and calls the factory
 * again, but DaggerAppComponent wraps this in DoubleCheck, so in that graph it runs once per
 * component.
 */
package app.di9;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import javax.inject.Provider;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserDaoProvider implements Factory<SettingRepository<ACUser>> {
  private final FeatureComponentFactory factory;

  private final Provider<ACDbHelper> dbHelperProvider;

  public UserDaoProvider(FeatureComponentFactory factory, Provider<ACDbHelper> dbHelperProvider) {
    this.factory = factory;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public SettingRepository<ACUser> get() {
    return provideUserDao(factory, dbHelperProvider.get());
  }

  public static UserDaoProvider create(FeatureComponentFactory factory,
      Provider<ACDbHelper> dbHelperProvider) {
    return new UserDaoProvider(factory, dbHelperProvider);
  }

  public static SettingRepository<ACUser> provideUserDao(FeatureComponentFactory factory,
      ACDbHelper databaseHelper) {
    // A null repository from createUserAdapter becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(factory.createUserAdapter(databaseHelper));
  }
}
