package com.draderen.careworkerapp.fragments.base;

import com.draderen.careworkerapp.data_legacy.LocationClient;

import gt.a_2;

public final class ACMapFragment_MembersInjector implements a_2<ACMapFragment> {
  /**
   * Writes the field directly, so it must stay non-private for this to compile.
   */
  public static void injectLocationClient(ACMapFragment instance, LocationClient locationClient) {
    instance.locationClient = locationClient;
  }
}
