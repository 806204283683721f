/*
 * Dagger factory for the AnalyticsSink returned by ServiceModule.getConfig, asked anew on each get
 * with null rejected.
 */
package app.di3;

import analytics.AnalyticsSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceProvider implements Factory<AnalyticsSink> {
  private final ServiceModule module;

  public ServiceProvider(ServiceModule module) {
    this.module = module;
  }

  public static ServiceProvider create(ServiceModule module) {
    return new ServiceProvider(module);
  }

  public static AnalyticsSink provide(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.getConfig());
  }

  @Override
  public AnalyticsSink get() {
    return provide(module);
  }
}
