package app.actions;

import app.factories.SaveCredentialsUseCase;
import app.navigation4.NavigationCommand;
import auth.AuthStateStore;
import biometric.BiometricAuthenticator;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import javax.inject.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builds ChangePasswordViewModel from a navigation callback given at call time plus four injected
 * dependencies.
 */
public final class ActionFactory {
  private final Provider<SaveCredentialsUseCase> repositoryProvider;

  private final Provider<AuthStateStore> configProvider;

  private final Provider<ACDeviceSettings> settingsProvider;

  private final Provider<BiometricAuthenticator> resolverProvider;

  public ActionFactory(Provider<SaveCredentialsUseCase> repositoryProvider,
      Provider<AuthStateStore> configProvider, Provider<ACDeviceSettings> settingsProvider,
      Provider<BiometricAuthenticator> resolverProvider) {
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
    this.resolverProvider = resolverProvider;
  }

  /**
   * Calls get() on every provider each time, so whether dependencies are shared depends on how the
   * providers are scoped. The callback is passed through unchanged.
   */
  public ChangePasswordViewModel provide(Function1<? super NavigationCommand, Unit> navigationCallback) {
    return newInstance(navigationCallback, repositoryProvider.get(), configProvider.get(), settingsProvider.get(), resolverProvider.get());
  }

  public static ActionFactory create(
      Provider<SaveCredentialsUseCase> repositoryProvider,
      Provider<AuthStateStore> configProvider,
      Provider<ACDeviceSettings> settingsProvider,
      Provider<BiometricAuthenticator> resolverProvider) {
    return new ActionFactory(repositoryProvider, configProvider, settingsProvider, resolverProvider);
  }

  /**
   * Static path for callers that already hold resolved dependencies. Parameter order follows the
   * ChangePasswordViewModel constructor.
   */
  public static ChangePasswordViewModel newInstance(
      Function1<? super NavigationCommand, Unit> navigationCallback,
      SaveCredentialsUseCase saveCredentialsUseCase, AuthStateStore authStateStore,
      ACDeviceSettings sync, BiometricAuthenticator handler) {
    return new ChangePasswordViewModel(navigationCallback, saveCredentialsUseCase, authStateStore, sync, handler);
  }
}
