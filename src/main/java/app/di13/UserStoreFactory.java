/*
 * Supplies the SettingRepository of ACUser that AppModule2's createUserAdapter builds on the
 * ACDbHelper. get resolves the ACDbHelper provider on each call and delegates to the static
 * provide, which throws NullPointerException on a null repository. AuthFactory's provide takes a
 * SettingRepository of ACUser as an input.
 */
package app.di13;

import app.db2.ACDbHelper;
import app.db.SettingRepository;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserStoreFactory implements Factory<SettingRepository<ACUser>> {
  private final AppModule2 module;

  private final Provider<ACDbHelper> userKeyProvider;

  public UserStoreFactory(AppModule2 module, Provider<ACDbHelper> userKeyProvider) {
    this.module = module;
    this.userKeyProvider = userKeyProvider;
  }

  public static UserStoreFactory create(AppModule2 module,
      Provider<ACDbHelper> userKeyProvider) {
    return new UserStoreFactory(module, userKeyProvider);
  }

  public static SettingRepository<ACUser> provide(AppModule2 instance, ACDbHelper uDb) {
    return Preconditions.checkNotNullFromProvides(instance.createUserAdapter(uDb));
  }

  @Override
  public SettingRepository<ACUser> get() {
    return provide(module, userKeyProvider.get());
  }
}
