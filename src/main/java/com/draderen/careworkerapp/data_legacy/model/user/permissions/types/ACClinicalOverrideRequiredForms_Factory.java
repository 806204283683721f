/*
 * Dagger factory that creates a new ACClinicalOverrideRequiredForms on each get call. It pulls the
 * ACUserConfig from the provider at that moment and passes it to the constructor.
 */
package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ACClinicalOverrideRequiredForms_Factory implements Factory<ACClinicalOverrideRequiredForms> {
  // Read in get only, so each new instance sees whatever config the provider returns at that time.
  private final Provider<ACUserConfig> userConfigProvider;

  public ACClinicalOverrideRequiredForms_Factory(Provider<ACUserConfig> userConfigProvider) {
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public ACClinicalOverrideRequiredForms get() {
    return newInstance(userConfigProvider.get());
  }

  public static ACClinicalOverrideRequiredForms_Factory create(
      Provider<ACUserConfig> userConfigProvider) {
    return new ACClinicalOverrideRequiredForms_Factory(userConfigProvider);
  }

  // Builds the object straight from a config already in hand, bypassing the provider.
  public static ACClinicalOverrideRequiredForms newInstance(ACUserConfig userConfig) {
    return new ACClinicalOverrideRequiredForms(userConfig);
  }
}
