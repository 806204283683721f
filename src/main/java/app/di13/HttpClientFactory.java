/*
 * Static helper returning the CoroutineDispatcher from ServiceModule2.createTimeSource; a null
 * result throws NullPointerException.
 */
package app.di13;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class HttpClientFactory {
    public static CoroutineDispatcher provideHttpClient(ServiceModule2 instance) {
        return Preconditions.checkNotNullFromProvides(instance.createTimeSource());
    }
}
