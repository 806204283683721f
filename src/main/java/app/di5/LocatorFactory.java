/*
 * Static helper that turns a RequestContext into a UserConfigRepository through
 * provideMessageSender; a null result throws NullPointerException.
 */
package app.di5;

import app.http.RequestContext;
import app.user.config2.UserConfigRepository;

public final class LocatorFactory {
    public static UserConfigRepository provideLocator(DataModule dataModule, RequestContext syncService) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideMessageSender(syncService));
    }
}
