/*
 * Static helper returning the NotificationDisplay that AppModule.createPermissionHelper builds
 * from a Context, throwing NullPointerException on null.
 */
package app.di13;

import android.content.Context;

import device.NotificationDisplay;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferenceStoreFactory {
    public static NotificationDisplay providePreferenceStore(AppModule instance, Context ctx) {
        return Preconditions.checkNotNullFromProvides(instance.createPermissionHelper(ctx));
    }
}
