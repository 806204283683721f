package com.draderen.careworkerapp.feature_login.ui.login;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.core.util.Initializer;

import app.auth3.KeycloakConfigProvider;
import app.auth3.KeycloakMfaProvider;
import app.factories.KeycloakNativeUseCase;
import app.factories.KeycloakWebUseCase;
import app.factories.LoginUseCase;
import app.navigation4.NavigationCommand;
import app.settings.di.LegacySsoUseCase;
import app.user.config.ConfigStringLoader;
import adapter.MedicationSettingsQuery;
import analytics.AnalyticsSink;
import auth.AuthStateStore;
import biometric.BiometricAuthenticator;
import network.ConnectionHelper;
import javax.inject.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import session.SessionStartHelper;
import session.SessionExitHelper;

/**
 * Holds one Provider per dependency and turns them into a LoginComponent together with the two
 * runtime arguments.
 */
public final class LoginComponentBuilder {
  private final Provider<KeycloakMfaProvider> workSessionRepo;

  private final Provider<KeycloakNativeUseCase> loginRepo;

  private final Provider<KeycloakWebUseCase> loginValidator;

  private final Provider<KeycloakConfigProvider> networkStatus;

  private final Provider<AuthStateStore> biometricAuth;

  private final Provider<BiometricAuthenticator> deviceInfo;

  private final Provider<SessionStartHelper> localStore;

  private final Provider<SessionExitHelper> syncScheduler;

  private final Provider<ConnectionHelper> analyticsTracker;

  private final Provider<LoginUseCase> appConfig;

  private final Provider<ConfigStringLoader> crashReporter;

  private final Provider<LegacySsoUseCase> resourceProvider;

  private final Provider<AnalyticsSink> featureFlags;

  private final Provider<ACDeviceSettings> deviceSettings;

  private final Provider<ACUserSettings> userSettings;

  private final Provider<Initializer> dispatcher;

  private final Provider<MedicationSettingsQuery> sessionManager;

  /**
   * Each field takes the constructor parameter of the same name. The pairing is by position and
   * type, so keep the parameter order in step with create.
   */
  public LoginComponentBuilder(Provider<KeycloakMfaProvider> workSessionRepo,
      Provider<KeycloakNativeUseCase> loginRepo, Provider<KeycloakWebUseCase> loginValidator,
      Provider<KeycloakConfigProvider> networkStatus, Provider<AuthStateStore> biometricAuth,
      Provider<BiometricAuthenticator> deviceInfo, Provider<SessionStartHelper> localStore,
      Provider<SessionExitHelper> syncScheduler, Provider<ConnectionHelper> analyticsTracker,
      Provider<LoginUseCase> appConfig, Provider<ConfigStringLoader> crashReporter,
      Provider<LegacySsoUseCase> resourceProvider, Provider<AnalyticsSink> featureFlags,
      Provider<ACDeviceSettings> deviceSettings, Provider<ACUserSettings> userSettings,
      Provider<Initializer> dispatcher, Provider<MedicationSettingsQuery> sessionManager) {
    this.workSessionRepo = workSessionRepo;
    this.loginRepo = loginRepo;
    this.loginValidator = loginValidator;
    this.networkStatus = networkStatus;
    this.biometricAuth = biometricAuth;
    this.deviceInfo = deviceInfo;
    this.localStore = localStore;
    this.syncScheduler = syncScheduler;
    this.analyticsTracker = analyticsTracker;
    this.appConfig = appConfig;
    this.crashReporter = crashReporter;
    this.resourceProvider = resourceProvider;
    this.featureFlags = featureFlags;
    this.deviceSettings = deviceSettings;
    this.userSettings = userSettings;
    this.dispatcher = dispatcher;
    this.sessionManager = sessionManager;
  }

  public static LoginComponentBuilder create(Provider<KeycloakMfaProvider> workSessionRepo,
      Provider<KeycloakNativeUseCase> loginRepo, Provider<KeycloakWebUseCase> loginValidator,
      Provider<KeycloakConfigProvider> networkStatus, Provider<AuthStateStore> biometricAuth,
      Provider<BiometricAuthenticator> deviceInfo, Provider<SessionStartHelper> localStore,
      Provider<SessionExitHelper> syncScheduler, Provider<ConnectionHelper> analyticsTracker,
      Provider<LoginUseCase> appConfig, Provider<ConfigStringLoader> crashReporter,
      Provider<LegacySsoUseCase> resourceProvider, Provider<AnalyticsSink> featureFlags,
      Provider<ACDeviceSettings> deviceSettings, Provider<ACUserSettings> userSettings,
      Provider<Initializer> dispatcher, Provider<MedicationSettingsQuery> sessionManager) {
    // This passes its arguments in the same order as the constructor. Swapping two providers of
    // different types will not compile, but changing the order in both places will.
    return new LoginComponentBuilder(workSessionRepo, loginRepo, loginValidator, networkStatus, biometricAuth, deviceInfo, localStore, syncScheduler, analyticsTracker, appConfig, crashReporter, resourceProvider, featureFlags, deviceSettings, userSettings, dispatcher, sessionManager);
  }

  /**
   * The two runtime arguments come first, followed by the resolved dependencies in the same order
   * as the fields. This order must match the LoginComponent constructor's parameters position by
   * position.
   */
  public static LoginRenewViewModel newComponent(boolean allowHostInputParam,
      Function1<? super NavigationCommand, Unit> onNavigateParam,
      KeycloakMfaProvider workSessionRepo, KeycloakNativeUseCase loginRepo,
      KeycloakWebUseCase loginValidator, KeycloakConfigProvider networkStatus,
      AuthStateStore biometricAuth, BiometricAuthenticator deviceInfo, SessionStartHelper localStore,
      SessionExitHelper syncScheduler, ConnectionHelper analyticsTracker, LoginUseCase appConfig,
      ConfigStringLoader crashReporter, LegacySsoUseCase resourceProvider, AnalyticsSink featureFlags,
      ACDeviceSettings deviceSettings, ACUserSettings userSettings, Initializer dispatcher,
      MedicationSettingsQuery sessionManager) {
    return new LoginRenewViewModel(allowHostInputParam, onNavigateParam, workSessionRepo, loginRepo, loginValidator, networkStatus, biometricAuth, deviceInfo, localStore, syncScheduler, analyticsTracker, appConfig, crashReporter, resourceProvider, featureFlags, deviceSettings, userSettings, dispatcher, sessionManager);
  }

  public LoginRenewViewModel createComponent(boolean allowHostInputParam,
      Function1<? super NavigationCommand, Unit> onNavigateParam) {
    // Calls get() on every provider each time, so each component gets whatever the providers
    // return at that moment. An unscoped provider yields new instances for every component.
    return newComponent(allowHostInputParam, onNavigateParam, workSessionRepo.get(), loginRepo.get(), loginValidator.get(), networkStatus.get(), biometricAuth.get(), deviceInfo.get(), localStore.get(), syncScheduler.get(), analyticsTracker.get(), appConfig.get(), crashReporter.get(), resourceProvider.get(), featureFlags.get(), deviceSettings.get(), userSettings.get(), dispatcher.get(), sessionManager.get());
  }
}
