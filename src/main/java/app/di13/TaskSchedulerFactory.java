package app.di13;

import app.session5.SessionBackgroundHelper;
import ht.Factory;
import ht.Preconditions;
import onSupportActionBarReady.LocationSource;

public final class TaskSchedulerFactory implements Factory<SessionBackgroundHelper> {
    /**
     * Returns a SessionBackgroundHelper from AppModule.createRepository, using a LocationSource
     * the caller supplies.
     */
    public static SessionBackgroundHelper provideTaskScheduler(AppModule instance,
            LocationSource locationSource) {
        return Preconditions.e(instance.createRepository(locationSource));
    }

}
