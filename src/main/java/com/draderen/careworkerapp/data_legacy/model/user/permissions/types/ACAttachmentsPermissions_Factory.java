/*
 * Dagger factory that builds a new ACAttachmentsPermissions on each get call. It fetches the
 * ACUserConfig from the provider at that moment rather than when the factory is created.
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
public final class ACAttachmentsPermissions_Factory implements Factory<ACAttachmentsPermissions> {
  // Read only in get, so the config is fetched each time a permissions object is requested.
  private final Provider<ACUserConfig> userConfigProvider;

  public ACAttachmentsPermissions_Factory(Provider<ACUserConfig> userConfigProvider) {
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public ACAttachmentsPermissions get() {
    return newInstance(userConfigProvider.get());
  }

  // Wraps the provider without touching it; no config is fetched until get runs.
  public static ACAttachmentsPermissions_Factory create(
      Provider<ACUserConfig> userConfigProvider) {
    return new ACAttachmentsPermissions_Factory(userConfigProvider);
  }

  public static ACAttachmentsPermissions newInstance(ACUserConfig userConfig) {
    return new ACAttachmentsPermissions(userConfig);
  }
}
