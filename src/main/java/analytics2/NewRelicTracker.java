/*
 * Static wrapper over the New Relic agent. start starts the agent only when enabled is true. The
 * other methods set or remove session attributes and the interaction name. Integer ids are sent as
 * strings, and the clear methods remove the same attribute keys that the matching set methods
 * write.
 */
package analytics2;

import android.content.Context;

import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;
import com.newrelic.agent.android.NewRelic;

public class NewRelicTracker {
    public static void start(Context context, boolean enabled) {
        if (enabled) {
            NewRelic.withApplicationToken("YOUR_NEWRELIC_APP_TOKEN").start(context);
        }
    }

    public static void removeAttribute(String id) {
        NewRelic.removeAttribute(id);
    }

    public static void clearClientId() {
        removeAttribute("clientId");
    }

    public static void clearUserId() {
        removeAttribute("userId");
    }

    public static void setClientId(int clientId) {
        NewRelic.setAttribute("clientId", String.valueOf(clientId));
    }

    public static void setHostName(String hostName) {
        NewRelic.setAttribute("hostName", hostName);
    }

    public static void setInteractionName(String name) {
        NewRelic.setInteractionName(name);
    }

    public static void setKeycloakEnabled() {
        // Records whether the KEYCLOAK flag is on at the moment of the call, so it must be called
        // again to report a later change of the flag.
        NewRelic.setAttribute("keycloak_enabled", FeatureFlagsKt.isEnabled(FeatureFlag2.KEYCLOAK));
    }

    public static void setRegion(String region) {
        NewRelic.setAttribute("region", region);
    }

    public static void setUserId(int userId) {
        NewRelic.setAttribute("userId", String.valueOf(userId));
    }
}
