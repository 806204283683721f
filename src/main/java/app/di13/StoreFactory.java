/*
 * Hands a RequestContext to ServiceModule2's createTaskRunner and returns the PrintApiFactory,
 * throwing NullPointerException if it is null.
 */
package app.di13;

import app.http.RequestContext;
import dagger.internal.Preconditions;
import printing.PrintApiFactory;

public final class StoreFactory {
  public static PrintApiFactory provide(ServiceModule2 instance, RequestContext requestConfig) {
    return Preconditions.checkNotNullFromProvides(instance.createTaskRunner(requestConfig));
  }
}
