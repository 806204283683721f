package app.di13;

import executors.AppExecutors;
import ht.Factory;
import ht.Preconditions;

public final class AppExecutorsFactory implements Factory<AppExecutors> {
    /**
     * AppExecutors comes from createErrorHandler, which takes no arguments.
     */
    public static AppExecutors provideAppExecutors(AppModule2 instance) {
        return Preconditions.e(instance.createErrorHandler());
    }
}
