/*
 * Dagger members injector for the biometric settings activity. It keeps a provider, and on each
 * injectMembers call it takes one BiometricAuthenticator from it and writes it into the activity's
 * biometricRepository field.
 */
package com.draderen.careworkerapp.controllers.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import biometric.BiometricAuthenticator;

public final class ACBiometricSettingsActivity_MembersInjector implements MembersInjector<ACBiometricSettingsActivity> {
  private final Provider<BiometricAuthenticator> biometricRepositoryProvider;

  public ACBiometricSettingsActivity_MembersInjector(Provider<BiometricAuthenticator> biometricRepositoryProvider) {
    this.biometricRepositoryProvider = biometricRepositoryProvider;
  }

  @Override
  public void injectMembers(ACBiometricSettingsActivity instance) {
    injectBiometricRepository(instance, biometricRepositoryProvider.get());
  }

  /**
   * Static entry point that assigns the field directly; any earlier value is overwritten, and null
   * is stored as given.
   */
  public static void injectBiometricRepository(ACBiometricSettingsActivity instance,
      BiometricAuthenticator biometricRepository) {
    instance.biometricRepository = biometricRepository;
  }
}
