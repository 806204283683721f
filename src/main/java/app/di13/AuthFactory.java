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

  private final Provider<String> apiHostProvider;

  public AuthFactory(AppModule module, Provider<SettingRepository<ACUser>> userProvider,
      Provider<String> apiHostProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.apiHostProvider = apiHostProvider;
  }

  public static AuthFactory create(AppModule module,
      Provider<SettingRepository<ACUser>> userProvider, Provider<String> apiHostProvider) {
    return new AuthFactory(module, userProvider, apiHostProvider);
  }

  // Only the returned AuthConfig is null-checked. The user repository and API host are passed on as
  // received.
  public static AuthConfig provide(AppModule instance, SettingRepository<ACUser> user,
      String apiHost) {
    return Preconditions.checkNotNullFromProvides(instance.createCrypto(user, apiHost));
  }

  @Override
  public AuthConfig get() {
    // The user repository is resolved before the API host string.
    return provide(module, userProvider.get(), apiHostProvider.get());
  }
}
