package hostname;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

/**
 * Finds the tenant host when the user has not entered one: the managed configuration that a
 * device administrator pushes to the app (key "host_name"). Empty when none is set.
 */
public final class HostNameResolver {
    static final String KEY_HOST_NAME = "host_name";

    private final Context context;

    private HostNameResolver(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HostNameResolver from(Context context) {
        return new HostNameResolver(context);
    }

    public String getHostName() {
        RestrictionsManager manager =
                (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle restrictions = manager != null ? manager.getApplicationRestrictions() : null;
        String hostName = restrictions != null ? restrictions.getString(KEY_HOST_NAME) : null;
        return hostName != null ? hostName.trim() : "";
    }
}
