package com.draderen.careworkerapp.feature_login.ui.login

import com.draderen.core.util.FeatureFlag
import com.draderen.core.util.isEnabled

object KeycloakNativeFlagLambda : () -> Boolean {
    override fun invoke(): Boolean {
        // The flag is read on each call, so changes show up at the next call.
        return FeatureFlag.KEYCLOAK_NATIVE.isEnabled
    }
}
