/*
 * Builds the emergency assessment submitter by passing the context and a RequestContext to the
 * module's providePunchAdapter, and rejects a null result. get() always throws, so callers must
 * use the static method with arguments they already hold.
 */
package app.di.emergency;

import android.content.Context;

import app.http.RequestContext;
import app.scheduler.adapter.EmergencyAssessmentSubmitter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideVisitApiFactory implements Factory<EmergencyAssessmentSubmitter> {

  public static EmergencyAssessmentSubmitter provideTagAdapter(VisitModule instance, Context context,
      RequestContext visitManager) {
    return Preconditions.checkNotNullFromProvides(instance.providePunchAdapter(context, visitManager));
  }

  @Override
  public EmergencyAssessmentSubmitter get() {
    throw new IllegalStateException("Must be initialized with a VisitModule and Context instance.");
  }
}
