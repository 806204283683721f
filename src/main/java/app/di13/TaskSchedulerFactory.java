package app.di13;

import session.SessionBackgroundHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import androidx.work.WorkManager;

public final class TaskSchedulerFactory {
    /**
     * Returns a SessionBackgroundHelper from AppModule.createRepository, using a WorkManager
     * the caller supplies.
     */
    public static SessionBackgroundHelper provideTaskScheduler(AppModule instance,
            WorkManager locationSource) {
        return Preconditions.checkNotNullFromProvides(instance.createRepository(locationSource));
    }

}
