/*
 * Dagger factory that turns a LocationSource into a LocationUseCase through ServiceModule's
 * provideLocationTracker. Each get resolves the source provider first, so an uncached source
 * provider means a fresh source and a fresh tracker on every call. The static
 * provideSyncRepository throws a NullPointerException if the module returns null.
 */
package app.di11;

import app.location.LocationSource;
import app.location.LocationUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncRepositoryProvider implements Factory<LocationUseCase> {
  private final ServiceModule module;

  private final Provider<LocationSource> locationRepositoryProvider;

  public SyncRepositoryProvider(ServiceModule module,
      Provider<LocationSource> locationRepositoryProvider) {
    this.module = module;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public LocationUseCase get() {
    return provideSyncRepository(module, locationRepositoryProvider.get());
  }

  public static SyncRepositoryProvider create(ServiceModule module,
      Provider<LocationSource> locationRepositoryProvider) {
    return new SyncRepositoryProvider(module, locationRepositoryProvider);
  }

  public static LocationUseCase provideSyncRepository(ServiceModule module,
      LocationSource locationSource) {
    return Preconditions.checkNotNullFromProvides(module.provideLocationTracker(locationSource));
  }
}
