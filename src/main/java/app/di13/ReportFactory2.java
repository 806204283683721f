/*
 * Turns a RequestContext into a SubmissionListRequest through ServiceModule2's createSyncQueue,
 * and throws NullPointerException instead of returning a null request.
 */
package app.di13;

import app.form.remote.SubmissionListRequest;
import app.http.RequestContext;
import dagger.internal.Preconditions;

public final class ReportFactory2 {
  public static SubmissionListRequest provide(ServiceModule2 instance, RequestContext requestConfig) {
    return Preconditions.checkNotNullFromProvides(instance.createSyncQueue(requestConfig));
  }
}
