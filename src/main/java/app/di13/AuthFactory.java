package app.di13;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import app.db.SettingRepository;
import app.error.AuthConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthFactory implements Factory<AuthConfig> {
  private final AppModule module;

  private final Provider<SettingRepository<ACUser>> userProvider;

  private final Provider<String> tokenProvider;

  public AuthFactory(AppModule module, Provider<SettingRepository<ACUser>> userProvider,
      Provider<String> tokenProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.tokenProvider = tokenProvider;
  }

  public static AuthFactory create(AppModule module,
      Provider<SettingRepository<ACUser>> userProvider, Provider<String> tokenProvider) {
    return new AuthFactory(module, userProvider, tokenProvider);
  }

  // Only the returned AuthConfig is null-checked. The user repository and token are passed on as
  // received.
  public static AuthConfig provide(AppModule instance, SettingRepository<ACUser> user,
      String token) {
    return Preconditions.checkNotNullFromProvides(instance.createCrypto(user, token));
  }

  @Override
  public AuthConfig get() {
    // The user repository is resolved before the token string.
    return provide(module, userProvider.get(), tokenProvider.get());
  }
}
