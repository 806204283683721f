package app.di13;

import android.content.Context;

import device.NotificationDisplay;
import ht.Factory;
import ht.Preconditions;

public final class PreferenceStoreFactory implements Factory<NotificationDisplay> {
    /**
     * Static entry: the caller passes the module and Context directly, and no provider is asked.
     */
    public static NotificationDisplay providePreferenceStore(AppModule instance, Context ctx) {
        return Preconditions.e(instance.createPermissionHelper(ctx));
    }
}
