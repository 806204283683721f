/*
 * Dagger factory returning a new ACCarePlanPermissions on every get call. The ACUserConfig comes
 * from the provider each time.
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
public final class ACCarePlanPermissions_Factory implements Factory<ACCarePlanPermissions> {
  // Only dereferenced inside get, so building the factory fetches no config.
  private final Provider<ACUserConfig> userConfigProvider;

  public ACCarePlanPermissions_Factory(Provider<ACUserConfig> userConfigProvider) {
    this.userConfigProvider = userConfigProvider;
  }

  @Override
  public ACCarePlanPermissions get() {
    return newInstance(userConfigProvider.get());
  }

  public static ACCarePlanPermissions_Factory create(
      Provider<ACUserConfig> userConfigProvider) {
    return new ACCarePlanPermissions_Factory(userConfigProvider);
  }

  // Static path that skips the provider and wraps a config the caller already holds.
  public static ACCarePlanPermissions newInstance(ACUserConfig userConfig) {
    return new ACCarePlanPermissions(userConfig);
  }
}
