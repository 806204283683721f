/*
 * Dagger factory that creates a fresh ACCarePlan2Permissions for each get call. It takes the
 * ACUserConfig from the provider at that moment, so a changed config is picked up by later
 * instances.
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
public final class ACCarePlan2Permissions_Factory implements Factory<ACCarePlan2Permissions> {
  // Not resolved until get runs; the static create only stores it.
  private final Provider<ACUserConfig> userConfigProvider;

  public ACCarePlan2Permissions_Factory(Provider<ACUserConfig> userConfigProvider) {
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public ACCarePlan2Permissions get() {
    return newInstance(userConfigProvider.get());
  }

  public static ACCarePlan2Permissions_Factory create(
      Provider<ACUserConfig> userConfigProvider) {
    return new ACCarePlan2Permissions_Factory(userConfigProvider);
  }

  // Lets callers build the permissions object directly from a config without going through a
  // provider.
  public static ACCarePlan2Permissions newInstance(ACUserConfig userConfig) {
    return new ACCarePlan2Permissions(userConfig);
  }
}
