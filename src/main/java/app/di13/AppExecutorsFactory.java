/*
 * Static helper returning the AppExecutors built by AppModule2.createErrorHandler; a null result
 * throws NullPointerException.
 */
package app.di13;

import errorhandling.AppExecutors;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppExecutorsFactory {
    public static AppExecutors provideAppExecutors(AppModule2 instance) {
        return Preconditions.checkNotNullFromProvides(instance.createErrorHandler());
    }
}
