package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;

import ht.d_2;

import mt.a_2;

/**
 * Builds a new ACAttachmentsPermissions on every get(), reading the user config from the provider
 * each time. Nothing is cached.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ACAttachmentsPermissions_Factory implements d_2<ACAttachmentsPermissions> {
  private final a_2<ACUserConfig> userConfigProvider;

  public ACAttachmentsPermissions_Factory(a_2<ACUserConfig> userConfigProvider) {
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public ACAttachmentsPermissions get() {
    return newInstance(userConfigProvider.get());
  }

  public static ACAttachmentsPermissions_Factory create(
      a_2<ACUserConfig> userConfigProvider) {
    return new ACAttachmentsPermissions_Factory(userConfigProvider);
  }

  // Static path that skips the provider; the caller passes the config directly.
  public static ACAttachmentsPermissions newInstance(ACUserConfig userConfig) {
    return new ACAttachmentsPermissions(userConfig);
  }
}
