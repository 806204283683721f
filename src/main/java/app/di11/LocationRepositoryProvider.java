/*
 * Dagger factory that produces a LocationSource by passing the current context and location client
 * to ServiceModule's provideLocationService. get resolves both providers on every call and
 * forwards them to the static provideLocationRepository, which rejects a null result. Nothing is
 * cached here, so each get yields whatever the module builds at that moment.
 */
package app.di11;

import android.content.Context;

import app.location.LocationSource;
import com.draderen.careworkerapp.data_legacy.LocationClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationRepositoryProvider implements Factory<LocationSource> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LocationClient> locationClientProvider;

  public LocationRepositoryProvider(ServiceModule module, Provider<Context> contextProvider,
      Provider<LocationClient> locationClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.locationClientProvider = locationClientProvider;
  }

  @Override
  public LocationSource get() {
    // Both providers are resolved before the module is called, so a location client provider that
    // throws stops the call before the module runs.
    return provideLocationRepository(module, contextProvider.get(), locationClientProvider.get());
  }

  public static LocationRepositoryProvider create(ServiceModule module,
      Provider<Context> contextProvider, Provider<LocationClient> locationClientProvider) {
    return new LocationRepositoryProvider(module, contextProvider, locationClientProvider);
  }

  public static LocationSource provideLocationRepository(ServiceModule module, Context context,
      LocationClient locationClient) {
    // Throws a NullPointerException if the module returns null instead of a source.
    return Preconditions.checkNotNullFromProvides(module.provideLocationService(context, locationClient));
  }
}
