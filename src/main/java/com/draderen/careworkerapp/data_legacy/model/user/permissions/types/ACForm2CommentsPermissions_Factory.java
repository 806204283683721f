package com.draderen.careworkerapp.data_legacy.model.user.permissions.types;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;

import ht.d_2;

import mt.a_2;

/**
 * Builds a new ACForm2CommentsPermissions on every get(), reading the user config from the
 * provider each time. Nothing is cached.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ACForm2CommentsPermissions_Factory implements d_2<ACForm2CommentsPermissions> {
  private final a_2<ACUserConfig> userConfigProvider;

  public ACForm2CommentsPermissions_Factory(a_2<ACUserConfig> userConfigProvider) {
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public ACForm2CommentsPermissions get() {
    return newInstance(userConfigProvider.get());
  }

  public static ACForm2CommentsPermissions_Factory create(
      a_2<ACUserConfig> userConfigProvider) {
    return new ACForm2CommentsPermissions_Factory(userConfigProvider);
  }

  // Static path that skips the provider; the caller passes the config directly.
  public static ACForm2CommentsPermissions newInstance(ACUserConfig userConfig) {
    return new ACForm2CommentsPermissions(userConfig);
  }
}
