/*
 * Wraps a RequestContext in a user config repository through the module and rejects a null result.
 * get() always throws, so only the static call works, with the RequestContext passed in.
 */
package app.di.emergency;

import app.http.RequestContext;

import app.user.config2.UserConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideVisitServiceFactory implements Factory<UserConfigRepository> {

  public static UserConfigRepository provideVisitService(VisitModule instance,
      RequestContext visitManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserConfigRepository(visitManager));
  }

  @Override
  public UserConfigRepository get() {
    throw new IllegalStateException("Must be initialized with a VisitModule instance.");
  }
}
