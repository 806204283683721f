/*
 * Dagger factory that gets an UploadDispatcher from ServiceModule's provideDefaultHelper on every
 * get, with no caching. It fails at once if the module returns null.
 */
package app.di11;

import app.upload.UploadDispatcher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceProvider implements Factory<UploadDispatcher> {
  private final ServiceModule module;

  public ApiServiceProvider(ServiceModule module) {
    this.module = module;
  }

  @Override
  public UploadDispatcher get() {
    return provideService(module);
  }

  public static ApiServiceProvider create(ServiceModule module) {
    return new ApiServiceProvider(module);
  }

  public static UploadDispatcher provideService(ServiceModule module) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.provideDefaultHelper());
  }
}
