package com.draderen.careworkerapp.feature_login.ui.login

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxWithConstraintsScope

/**
 * Held as values so these composables can be passed where a composable lambda is expected.
 */
object RenewSessionComposables2 {

    val drawLogoLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        with(LogoContent) { drawLogo() }
    }

    val sso2PreviewLambda: @Composable () -> Unit = { SsoLoginPreview.drawPreview() }

}
