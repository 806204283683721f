/*
 * Builds ChangePasswordViewModel instances from a navigation callback given at call time and four
 * dependencies pulled from injected providers. create stores the providers in a factory. provide
 * resolves each provider once per call and hands everything to newInstance, which is the one place
 * the view model constructor is invoked. Because providers are resolved inside provide rather than
 * in the constructor, each view model receives whatever the providers return at that moment.
 */
package app.actions;

import app.factories.SaveCredentialsUseCase;
import app.navigation4.NavigationCommand;
import auth.AuthStateStore;
import biometric.BiometricAuthenticator;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import javax.inject.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionFactory {
  private final Provider<SaveCredentialsUseCase> changePasswordUseCaseProvider;

  private final Provider<AuthStateStore> authStateManagerProvider;

  private final Provider<ACDeviceSettings> deviceSettingsProvider;

  private final Provider<BiometricAuthenticator> biometricRepositoryProvider;

  public ActionFactory(Provider<SaveCredentialsUseCase> changePasswordUseCaseProvider,
      Provider<AuthStateStore> authStateManagerProvider, Provider<ACDeviceSettings> deviceSettingsProvider,
      Provider<BiometricAuthenticator> biometricRepositoryProvider) {
    this.changePasswordUseCaseProvider = changePasswordUseCaseProvider;
    this.authStateManagerProvider = authStateManagerProvider;
    this.deviceSettingsProvider = deviceSettingsProvider;
    this.biometricRepositoryProvider = biometricRepositoryProvider;
  }

  /**
   * Each call creates a new view model, and the callback is passed through unchanged as the first
   * constructor argument.
   */
  public ChangePasswordViewModel provide(Function1<? super NavigationCommand, Unit> navigationCallback) {
    return newInstance(navigationCallback, changePasswordUseCaseProvider.get(), authStateManagerProvider.get(), deviceSettingsProvider.get(), biometricRepositoryProvider.get());
  }

  public static ActionFactory create(
      Provider<SaveCredentialsUseCase> changePasswordUseCaseProvider,
      Provider<AuthStateStore> authStateManagerProvider,
      Provider<ACDeviceSettings> deviceSettingsProvider,
      Provider<BiometricAuthenticator> biometricRepositoryProvider) {
    return new ActionFactory(changePasswordUseCaseProvider, authStateManagerProvider, deviceSettingsProvider, biometricRepositoryProvider);
  }

  /**
   * Static, so callers that already hold concrete dependencies can build the view model without
   * provider wrappers; argument order must match the view model constructor.
   */
  public static ChangePasswordViewModel newInstance(
      Function1<? super NavigationCommand, Unit> navigationCallback,
      SaveCredentialsUseCase saveCredentialsUseCase, AuthStateStore authStateStore,
      ACDeviceSettings deviceSettings, BiometricAuthenticator biometricRepository) {
    return new ChangePasswordViewModel(navigationCallback, saveCredentialsUseCase, authStateStore, deviceSettings, biometricRepository);
  }
}
