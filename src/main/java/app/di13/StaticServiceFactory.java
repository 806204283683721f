package app.di13;

import navigation.AppNavigator;

/**
 * Factory for the app navigator dependency.
 */

public final class StaticServiceFactory implements ht.d_2<AppNavigator> {
    /**
     * Takes no module; the navigator comes from the CoreModule singleton.
     */
    public static AppNavigator provideNavigator() {
        return ht.g_2.e(CoreModule.INSTANCE.createNavigator());
    }
}
