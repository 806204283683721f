/*
 * Static helper that passes the RequestContext to ServiceModule2.createVisitStore and returns the
 * MedicationManager it builds, throwing NullPointerException if that is null.
 */
package app.di13;

import app.http.RequestContext;
import adapter.MedicationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountRepositoryFactory {

    public static MedicationManager provideAccountRepository(ServiceModule2 instance,
            RequestContext authSession) {
        return Preconditions.checkNotNullFromProvides(instance.createVisitStore(authSession));
    }
}
