package com.draderen.careworkerapp.controllers.settings;

import dagger.MembersInjector;

import biometric.BiometricAuthenticator;

/**
 * Fills the activity's dependency field directly, so that field must not be private.
 */
public final class ACBiometricSettingsActivity_MembersInjector implements MembersInjector<ACBiometricSettingsActivity> {
  public static void injectDependency(ACBiometricSettingsActivity instance,
      BiometricAuthenticator originality) {
    instance.biometricRepository = originality;
  }
}
