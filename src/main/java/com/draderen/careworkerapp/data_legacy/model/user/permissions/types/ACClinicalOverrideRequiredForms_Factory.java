package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;

import ht.d_2;

import mt.a_2;

/**
 * Builds a new ACClinicalOverrideRequiredForms on every get(), reading the user config from the
 * provider each time. Nothing is cached.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ACClinicalOverrideRequiredForms_Factory implements d_2<ACClinicalOverrideRequiredForms> {
  private final a_2<ACUserConfig> userConfigProvider;

  public ACClinicalOverrideRequiredForms_Factory(a_2<ACUserConfig> userConfigProvider) {
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public ACClinicalOverrideRequiredForms get() {
    return newInstance(userConfigProvider.get());
  }

  public static ACClinicalOverrideRequiredForms_Factory create(
      a_2<ACUserConfig> userConfigProvider) {
    return new ACClinicalOverrideRequiredForms_Factory(userConfigProvider);
  }

  // Static path that skips the provider; the caller passes the config directly.
  public static ACClinicalOverrideRequiredForms newInstance(ACUserConfig userConfig) {
    return new ACClinicalOverrideRequiredForms(userConfig);
  }
}
