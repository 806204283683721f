/*
 * Assembles the LocationClient from a Context and two concrete clients, an AndroidLocationClient
 * and a GoogleLocationClient, through AppModule's createLocationClient. Each get resolves all
 * three providers and hands the values to the static provide. That method throws
 * NullPointerException if the module returns null.
 */
package app.di13;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.LocationClient;

import location.AndroidLocationClient;
import location.GoogleLocationClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationClientFactory implements Factory<LocationClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AndroidLocationClient> sessionProvider;

  private final Provider<GoogleLocationClient> trackerProvider;

  public LocationClientFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AndroidLocationClient> sessionProvider,
      Provider<GoogleLocationClient> trackerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.trackerProvider = trackerProvider;
  }

  public static LocationClientFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<AndroidLocationClient> sessionProvider,
      Provider<GoogleLocationClient> trackerProvider) {
    return new LocationClientFactory(module, contextProvider, sessionProvider, trackerProvider);
  }

  public static LocationClient provide(AppModule instance, Context context,
      AndroidLocationClient session, GoogleLocationClient tracker) {
    return Preconditions.checkNotNullFromProvides(instance.createLocationClient(context, session, tracker));
  }

  @Override
  public LocationClient get() {
    // Providers are resolved in argument order: context, then session, then tracker. If one
    // throws, the later ones are never called. Only the returned LocationClient is null-checked,
    // and the three inputs are passed on as received.
    return provide(module, contextProvider.get(), sessionProvider.get(), trackerProvider.get());
  }
}
