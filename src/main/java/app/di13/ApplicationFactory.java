/*
 * Dagger factory that hands out the Application held by an AppModule. Both get and the static
 * provideApplication read module.getApplication and throw NullPointerException if it is null.
 */
package app.di13;

import android.app.Application;

/**
 * Factory for Application dependency.
 */

public final class ApplicationFactory implements dagger.internal.Factory<Application> {
    private final AppModule module;

    public ApplicationFactory(AppModule module) {
        this.module = module;
    }

    public static ApplicationFactory create(AppModule module) {
        return new ApplicationFactory(module);
    }

    public static Application provideApplication(AppModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.getApplication());
    }

    @Override
    public Application get() {
        return provideApplication(module);
    }
}
