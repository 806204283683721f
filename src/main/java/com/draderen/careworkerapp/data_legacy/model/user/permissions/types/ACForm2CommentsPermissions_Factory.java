/*
 * Dagger factory producing a fresh ACForm2CommentsPermissions on each get call. It pulls the
 * ACUserConfig from the provider at that moment.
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
public final class ACForm2CommentsPermissions_Factory implements Factory<ACForm2CommentsPermissions> {
  // Stored unresolved; the config is obtained only when get builds an instance.
  private final Provider<ACUserConfig> userConfigProvider;

  public ACForm2CommentsPermissions_Factory(Provider<ACUserConfig> userConfigProvider) {
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public ACForm2CommentsPermissions get() {
    return newInstance(userConfigProvider.get());
  }

  public static ACForm2CommentsPermissions_Factory create(
      Provider<ACUserConfig> userConfigProvider) {
    return new ACForm2CommentsPermissions_Factory(userConfigProvider);
  }

  // Direct construction path for callers that already hold a config.
  public static ACForm2CommentsPermissions newInstance(ACUserConfig userConfig) {
    return new ACForm2CommentsPermissions(userConfig);
  }
}
