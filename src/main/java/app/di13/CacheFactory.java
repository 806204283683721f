/*
 * Passes the RequestContext to ServiceModule2's createNotifier and returns the resulting
 * PrintJobFetcher, throwing NullPointerException when it is null.
 */
package app.di13;

import app.alert.PrintJobFetcher;
import app.http.RequestContext;
import dagger.internal.Preconditions;

public final class CacheFactory {
  public static PrintJobFetcher provide(ServiceModule2 instance, RequestContext requestConfig) {
    return Preconditions.checkNotNullFromProvides(instance.createNotifier(requestConfig));
  }
}
