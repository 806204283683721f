/*
 * Static helper that returns HttpModule.getUserContext and throws NullPointerException if it is
 * null.
 */
package app.di13;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

/**
 * Factory for User Context dependency.
 */

public final class UserContextFactory {
    public static ACUserContext provideUserContext(HttpModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.getUserContext());
    }
}
