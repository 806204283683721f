package app.di13;

import app.http.RequestContext;
import app.scheduler.adapter.VisitQuery;
import ht.Factory;
import ht.Preconditions;

public final class ShiftRepositoryFactory implements Factory<VisitQuery> {

    /**
     * Returns a VisitQuery from ServiceModule2.createPhotoStore for the given RequestContext.
     */
    public static VisitQuery provideShiftRepository(ServiceModule2 instance,
            RequestContext authSession) {
        return Preconditions.e(instance.createPhotoStore(authSession));
    }
}
