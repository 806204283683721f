/*
 * Supplies the current ACUser from UserSessionManager's getUser.
 */
package app.di13;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import dagger.internal.Factory;

public final class CurrentUserFactory implements Factory<ACUser> {
  private final UserSessionManager module;

  public CurrentUserFactory(UserSessionManager module) {
    this.module = module;
  }

  public static CurrentUserFactory create(UserSessionManager module) {
    return new CurrentUserFactory(module);
  }

  public static ACUser provide(UserSessionManager instance) {
    // The result is not null-checked, so a null user from getUser reaches the caller unchanged
    // instead of raising an exception.
    return instance.getUser();
  }

  @Override
  public ACUser get() {
    return provide(module);
  }
}
