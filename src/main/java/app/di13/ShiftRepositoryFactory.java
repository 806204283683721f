/*
 * Static helper returning the VisitQuery that ServiceModule2.createPhotoStore builds for a
 * RequestContext; a null result throws NullPointerException.
 */
package app.di13;

import app.http.RequestContext;
import app.scheduler.adapter.VisitQuery;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShiftRepositoryFactory {

    public static VisitQuery provideShiftRepository(ServiceModule2 instance,
            RequestContext authSession) {
        return Preconditions.checkNotNullFromProvides(instance.createPhotoStore(authSession));
    }
}
