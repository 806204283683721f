/*
 * Builds a CarePlanItemStore from a RequestContext and an UploadListener through ServiceModule2's
 * createFormService, and throws NullPointerException on a null result.
 */
package app.di13;

import app.http.RequestContext;
import app.careplan.library.CarePlanItemStore;
import app.upload.UploadListener;
import dagger.internal.Preconditions;

public final class TransformerFactory {
  public static CarePlanItemStore provide(ServiceModule2 instance, RequestContext requestConfig,
      UploadListener tasks) {
    return Preconditions.checkNotNullFromProvides(instance.createFormService(requestConfig, tasks));
  }
}
