/*
 * Supplies an AnalyticsSink from AppModule2's createAnalyticsHelper. get forwards the stored
 * module to the static provide, which rejects a null result with a NullPointerException.
 */
package app.di13;

import analytics.AnalyticsSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientFactory implements Factory<AnalyticsSink> {
  private final AppModule2 module;

  public ClientFactory(AppModule2 module) {
    this.module = module;
  }

  public static ClientFactory create(AppModule2 module) {
    return new ClientFactory(module);
  }

  public static AnalyticsSink provide(AppModule2 instance) {
    return Preconditions.checkNotNullFromProvides(instance.createAnalyticsHelper());
  }

  @Override
  public AnalyticsSink get() {
    return provide(module);
  }
}
