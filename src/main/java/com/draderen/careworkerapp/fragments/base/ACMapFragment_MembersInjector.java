/*
 * Sets ACMapFragment's locationClient from a provider, calling get() once per injectMembers call;
 * the static setter assigns the field directly and can be used on its own.
 */
package com.draderen.careworkerapp.fragments.base;

import com.draderen.careworkerapp.data_legacy.LocationClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ACMapFragment_MembersInjector implements MembersInjector<ACMapFragment> {
  private final Provider<LocationClient> locationClientProvider;

  public ACMapFragment_MembersInjector(Provider<LocationClient> locationClientProvider) {
    this.locationClientProvider = locationClientProvider;
  }

  @Override
  public void injectMembers(ACMapFragment instance) {
    setLocationClient(instance, locationClientProvider.get());
  }

  public static void setLocationClient(ACMapFragment instance, LocationClient locationClient) {
    instance.locationClient = locationClient;
  }
}
