/*
 * Passes a RequestContext to ServiceModule2's createAuditLogger and returns the
 * AttachmentApiClient, or throws NullPointerException if it is null.
 */
package app.di13;

import app.attachment.AttachmentApiClient;
import app.http.RequestContext;
import dagger.internal.Preconditions;

public final class ServiceFactory {
  public static AttachmentApiClient provide(ServiceModule2 instance, RequestContext requestConfig) {
    return Preconditions.checkNotNullFromProvides(instance.createAuditLogger(requestConfig));
  }
}
