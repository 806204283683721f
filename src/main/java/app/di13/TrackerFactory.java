/*
 * Supplies a GoogleLocationClient that AppModule's createPlayServicesChecker builds from a
 * Context. get resolves the Context from its provider and passes it to the static provide.
 */
package app.di13;

import android.content.Context;

import location.GoogleLocationClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrackerFactory implements Factory<GoogleLocationClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public TrackerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static TrackerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new TrackerFactory(module, contextProvider);
  }

  public static GoogleLocationClient provide(AppModule instance, Context context) {
    // There is no Preconditions check here, so a null from createPlayServicesChecker is returned
    // to the caller unchanged.
    return instance.createPlayServicesChecker(context);
  }

  @Override
  public GoogleLocationClient get() {
    return provide(module, contextProvider.get());
  }
}
