/*
 * Supplies the KEYCLOAK_NATIVE feature flag as a no-argument Boolean function, read again on each
 * invoke.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

object KeycloakNativeFlagLambda : () -> Boolean {
    override fun invoke(): Boolean {
        return FeatureFlag2.KEYCLOAK_NATIVE.isEnabled()
    }
}
