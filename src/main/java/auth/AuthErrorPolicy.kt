/*
 * Decides whether an AppAuth AuthorizationException is transient: only while the
 * HANDLE_AUTH_STATE_NETWORK_ERROR flag is on, and only for the general network or server error
 * codes.
 */
package auth

import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import net.openid.appauth.AuthorizationException

object AuthErrorPolicy {
    fun isTransientError(error: AuthorizationException): Boolean {
        // With the flag off, every error counts as non-transient.
        if (!FeatureFlag2.HANDLE_AUTH_STATE_NETWORK_ERROR.isEnabled()) return false
        return error.code == AuthorizationException.GeneralErrors.NETWORK_ERROR.code ||
                error.code == AuthorizationException.GeneralErrors.SERVER_ERROR.code
    }
}
