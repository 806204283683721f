package app.di13;

import app.http.RequestContext;
import adapter.MedicationManager;
import ht.Factory;
import ht.Preconditions;

public final class AccountRepositoryFactory implements Factory<MedicationManager> {

    /**
     * Returns a MedicationManager from ServiceModule2.createVisitStore for the given
     * RequestContext.
     */
    public static MedicationManager provideAccountRepository(ServiceModule2 instance,
            RequestContext authSession) {
        return Preconditions.e(instance.createVisitStore(authSession));
    }
}
