package app.net;

import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Helpers for the process-wide default cookie handler. Each one acts only when that handler is a
 * CookieManager.
 */
public class CookieUtils {

    /**
     * Safely clears all cookies from the app's cookie store if the CookieManager
     * is available and initialized.
     */
    public static void clearCookies() {
        CookieManager cookieManager = getCookieManager();
        if (cookieManager != null) {
            cookieManager.getCookieStore().removeAll();
        }
    }

    /**
     * Helper method to get the CookieManager instance safely.
     *
     * @return The CookieManager instance if available, otherwise null.
     */
    public static CookieManager getCookieManager() {
        CookieHandler cookieJar = CookieHandler.getDefault();
        // Any other CookieHandler, or none at all, gives null, so callers skip cookie work instead
        // of failing a cast.
        if (cookieJar != null && cookieJar instanceof CookieManager) {
            return (CookieManager) cookieJar;
        }
        return null;
    }

    /**
     * Applies the global cookie policy based on feature flags.
     *
     * @param cookieManager the manager to configure and install as the default handler
     */
    public static void applyPolicy(CookieManager cookieManager) {

        // With the flag on, stored cookies are cleared before new ones are refused, so cookies
        // already held stop being sent.
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.REMOVE_SESSION_COOKIE)) {
            cookieManager.getCookieStore().removeAll();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_NONE);
        } else {
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        }

        // Installed only after the policy is set, so other code never picks up a half-configured
        // handler.
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * Sets the cookie policy for the client's cookie manager.
     *
     * @param policy The cookie policy to apply.
     */
    public static void setCookiePolicy(CookiePolicy policy) {
        CookieManager cookieManager = getCookieManager();
        if (cookieManager != null) {
            // Switching to ACCEPT_NONE also drops the cookies already stored. Other policies keep
            // them.
            if (policy == CookiePolicy.ACCEPT_NONE) {
                cookieManager.getCookieStore().removeAll();
            }
            cookieManager.setCookiePolicy(policy);
        }
    }
}
