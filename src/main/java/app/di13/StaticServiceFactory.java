package app.di13;

import navigation.AppNavigator;

/**
 * Factory for the app navigator dependency.
 */

public final class StaticServiceFactory {
    /**
     * Takes no module; the navigator comes from the ServiceModule companion.
     */
    public static AppNavigator provideNavigator() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.ServiceFactory.createSessionHelper());
    }
}
