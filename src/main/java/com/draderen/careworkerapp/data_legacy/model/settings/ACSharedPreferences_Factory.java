/*
 * Builds ACSharedPreferences objects for Dagger. Each call to get() takes a SharedPreferences from
 * the injected provider and passes it to newInstance, so every call yields a new
 * ACSharedPreferences over whatever preferences the provider returns. create is the static entry
 * point that wraps a provider in a factory.
 */
package com.draderen.careworkerapp.data_legacy.model.settings;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ACSharedPreferences_Factory implements Factory<ACSharedPreferences> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ACSharedPreferences_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ACSharedPreferences get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static ACSharedPreferences_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ACSharedPreferences_Factory(sharedPreferencesProvider);
  }

  public static ACSharedPreferences newInstance(SharedPreferences sharedPreferences) {
    return new ACSharedPreferences(sharedPreferences);
  }
}
