/*
 * Builds LoginRenewViewModel instances by pairing two caller-supplied values, a keycloak flag and
 * a navigation callback, with seventeen dependencies held as providers. The constructor and create
 * only store the providers; nothing is resolved until createComponent, which calls get() on each
 * provider once and passes the results with the two caller values to the static newComponent,
 * which calls the view model constructor. Whether two view models share a dependency instance
 * depends on how each provider is scoped, not on this builder.
 */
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
 * Instances do not change after construction; all seventeen provider fields are final and set once
 * by the constructor.
 */
public final class LoginComponentBuilder {
  /**
   * Each provider is matched to a view model constructor parameter by its position in the argument
   * lists of createComponent and newComponent, so any change to these fields must keep that order
   * in step.
   */
  private final Provider<KeycloakMfaProvider> keyCloakMfaConfigUseCase;

  private final Provider<KeycloakNativeUseCase> keycloakNativeUseCase;

  private final Provider<KeycloakWebUseCase> keycloakWebUseCase;

  private final Provider<KeycloakConfigProvider> keyCloakConfigUseCase;

  private final Provider<AuthStateStore> authStateManager;

  private final Provider<BiometricAuthenticator> biometricRepository;

  private final Provider<SessionStartHelper> sessionStartHelper;

  private final Provider<SessionExitHelper> sessionExitHelper;

  private final Provider<ConnectionHelper> connectionHelper;

  private final Provider<LoginUseCase> basicLoginUseCase;

  private final Provider<ConfigStringLoader> privacyUseCase;

  private final Provider<LegacySsoUseCase> legacySsoUseCase;

  private final Provider<AnalyticsSink> analyticsHelper;

  private final Provider<ACDeviceSettings> deviceSettings;

  private final Provider<ACUserSettings> userSettings;

  private final Provider<Initializer> ntpClient;

  private final Provider<MedicationSettingsQuery> medicationSettingsDataSource;

  /**
   * Stores the providers without calling get(), so building the builder creates no dependencies; a
   * null provider would only fail later, inside createComponent.
   */
  public LoginComponentBuilder(Provider<KeycloakMfaProvider> keyCloakMfaConfigUseCase,
      Provider<KeycloakNativeUseCase> keycloakNativeUseCase, Provider<KeycloakWebUseCase> keycloakWebUseCase,
      Provider<KeycloakConfigProvider> keyCloakConfigUseCase, Provider<AuthStateStore> authStateManager,
      Provider<BiometricAuthenticator> biometricRepository, Provider<SessionStartHelper> sessionStartHelper,
      Provider<SessionExitHelper> sessionExitHelper, Provider<ConnectionHelper> connectionHelper,
      Provider<LoginUseCase> basicLoginUseCase, Provider<ConfigStringLoader> privacyUseCase,
      Provider<LegacySsoUseCase> legacySsoUseCase, Provider<AnalyticsSink> analyticsHelper,
      Provider<ACDeviceSettings> deviceSettings, Provider<ACUserSettings> userSettings,
      Provider<Initializer> ntpClient, Provider<MedicationSettingsQuery> medicationSettingsDataSource) {
    this.keyCloakMfaConfigUseCase = keyCloakMfaConfigUseCase;
    this.keycloakNativeUseCase = keycloakNativeUseCase;
    this.keycloakWebUseCase = keycloakWebUseCase;
    this.keyCloakConfigUseCase = keyCloakConfigUseCase;
    this.authStateManager = authStateManager;
    this.biometricRepository = biometricRepository;
    this.sessionStartHelper = sessionStartHelper;
    this.sessionExitHelper = sessionExitHelper;
    this.connectionHelper = connectionHelper;
    this.basicLoginUseCase = basicLoginUseCase;
    this.privacyUseCase = privacyUseCase;
    this.legacySsoUseCase = legacySsoUseCase;
    this.analyticsHelper = analyticsHelper;
    this.deviceSettings = deviceSettings;
    this.userSettings = userSettings;
    this.ntpClient = ntpClient;
    this.medicationSettingsDataSource = medicationSettingsDataSource;
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static LoginComponentBuilder create(Provider<KeycloakMfaProvider> keyCloakMfaConfigUseCase,
      Provider<KeycloakNativeUseCase> keycloakNativeUseCase, Provider<KeycloakWebUseCase> keycloakWebUseCase,
      Provider<KeycloakConfigProvider> keyCloakConfigUseCase, Provider<AuthStateStore> authStateManager,
      Provider<BiometricAuthenticator> biometricRepository, Provider<SessionStartHelper> sessionStartHelper,
      Provider<SessionExitHelper> sessionExitHelper, Provider<ConnectionHelper> connectionHelper,
      Provider<LoginUseCase> basicLoginUseCase, Provider<ConfigStringLoader> privacyUseCase,
      Provider<LegacySsoUseCase> legacySsoUseCase, Provider<AnalyticsSink> analyticsHelper,
      Provider<ACDeviceSettings> deviceSettings, Provider<ACUserSettings> userSettings,
      Provider<Initializer> ntpClient, Provider<MedicationSettingsQuery> medicationSettingsDataSource) {
    // Passes the seventeen providers through unchanged, in the constructor's parameter order.
    return new LoginComponentBuilder(keyCloakMfaConfigUseCase, keycloakNativeUseCase, keycloakWebUseCase, keyCloakConfigUseCase, authStateManager, biometricRepository, sessionStartHelper, sessionExitHelper, connectionHelper, basicLoginUseCase, privacyUseCase, legacySsoUseCase, analyticsHelper, deviceSettings, userSettings, ntpClient, medicationSettingsDataSource);
  }

  /**
   * Passes every argument straight to the LoginRenewViewModel constructor in the order received.
   * Being static, it can also be called with instances obtained elsewhere, bypassing the
   * providers.
   */
  public static LoginRenewViewModel newComponent(boolean keycloakEnabled,
      Function1<? super NavigationCommand, Unit> onNavigationEvent,
      KeycloakMfaProvider keyCloakMfaConfigUseCase, KeycloakNativeUseCase keycloakNativeUseCase,
      KeycloakWebUseCase keycloakWebUseCase, KeycloakConfigProvider keyCloakConfigUseCase,
      AuthStateStore authStateManager, BiometricAuthenticator biometricRepository, SessionStartHelper sessionStartHelper,
      SessionExitHelper sessionExitHelper, ConnectionHelper connectionHelper, LoginUseCase basicLoginUseCase,
      ConfigStringLoader privacyUseCase, LegacySsoUseCase legacySsoUseCase, AnalyticsSink analyticsHelper,
      ACDeviceSettings deviceSettings, ACUserSettings userSettings, Initializer ntpClient,
      MedicationSettingsQuery medicationSettingsDataSource) {
    // The two caller values come first, followed by the dependencies in the same order as this
    // method's parameters.
    return new LoginRenewViewModel(keycloakEnabled, onNavigationEvent, keyCloakMfaConfigUseCase, keycloakNativeUseCase, keycloakWebUseCase, keyCloakConfigUseCase, authStateManager, biometricRepository, sessionStartHelper, sessionExitHelper, connectionHelper, basicLoginUseCase, privacyUseCase, legacySsoUseCase, analyticsHelper, deviceSettings, userSettings, ntpClient, medicationSettingsDataSource);
  }

  /**
   * Resolves each provider once per call, in field order from the MFA provider to the medication
   * settings query, then hands the results to newComponent; two calls therefore yield two view
   * models, each built from its own round of get() results. If any get() throws, no view model is
   * built.
   */
  public LoginRenewViewModel createComponent(boolean keycloakEnabled,
      Function1<? super NavigationCommand, Unit> onNavigationEvent) {
    return newComponent(keycloakEnabled, onNavigationEvent, keyCloakMfaConfigUseCase.get(), keycloakNativeUseCase.get(), keycloakWebUseCase.get(), keyCloakConfigUseCase.get(), authStateManager.get(), biometricRepository.get(), sessionStartHelper.get(), sessionExitHelper.get(), connectionHelper.get(), basicLoginUseCase.get(), privacyUseCase.get(), legacySsoUseCase.get(), analyticsHelper.get(), deviceSettings.get(), userSettings.get(), ntpClient.get(), medicationSettingsDataSource.get());
  }
}
