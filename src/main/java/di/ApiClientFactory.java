/*
 * Dagger factory for the Logger binding: every get calls the module's provideLogger again, with no
 * caching, and checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import logging2.Logger;

public final class ApiClientFactory implements Factory<Logger> {
  private final AppServiceModule module;

  public ApiClientFactory(AppServiceModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    return provideApiClient(module);
  }

  public static ApiClientFactory create(AppServiceModule module) {
    return new ApiClientFactory(module);
  }

  public static Logger provideApiClient(AppServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLogger());
  }
}
