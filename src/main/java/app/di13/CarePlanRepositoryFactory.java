/*
 * Static helper that passes the RequestContext, SubmissionRepository and SubmissionListRequest, in
 * that order, to ServiceModule2.createDocumentSync and returns the Form2SubmissionRepository it
 * builds, throwing NullPointerException on a null result.
 */
package app.di13;

import app.form.local.SubmissionRepository;
import app.form.remote.SubmissionListRequest;
import app.forms2.Form2SubmissionRepository;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CarePlanRepositoryFactory {
    public static Form2SubmissionRepository provideCarePlanRepository(ServiceModule2 instance,
            RequestContext authSession, SubmissionRepository submissionRepository,
            SubmissionListRequest submissionListRequest) {
        return Preconditions.checkNotNullFromProvides(instance.createDocumentSync(authSession, submissionRepository, submissionListRequest));
    }
}
