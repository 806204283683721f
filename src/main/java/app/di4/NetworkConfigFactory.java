/*
 * Supplies an AnalyticsSink from the module's provideLoggerSettings, which takes no arguments;
 * get() forwards to the static provideNetworkConfig.
 */
package app.di4;

import analytics.AnalyticsSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkConfigFactory implements Factory<AnalyticsSink> {
  private final ServiceModule module;

  public NetworkConfigFactory(ServiceModule module) {
    this.module = module;
  }

  public static NetworkConfigFactory create(ServiceModule module) {
    return new NetworkConfigFactory(module);
  }

  public static AnalyticsSink provideNetworkConfig(ServiceModule instance) {
    // Throws NullPointerException if the module returns null; nothing is cached.
    return Preconditions.checkNotNullFromProvides(instance.provideLoggerSettings());
  }

  @Override
  public AnalyticsSink get() {
    return provideNetworkConfig(module);
  }
}
