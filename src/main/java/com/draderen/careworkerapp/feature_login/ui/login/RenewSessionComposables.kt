/*
 * Supplies composable lambdas for the renew-session screen. A logo chooser picks an image from the
 * maxWidth of an enclosing BoxWithConstraints. Another lambda shows a RenewSessionScreen for a
 * closeable, non-renewing session whose callbacks do nothing. Two thin wrappers hand drawing off
 * to LogoContent and SsoLoginPreview. The width is read again each time the logo lambda is
 * composed, so the chosen image follows the space it is given.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds

object RenewSessionComposables {
    // Large logo when there is plenty of room, a compact one when space is limited, nothing otherwise
    val logoContentLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        val logoSize = 256f
        if (maxWidth > 150.dp) {
            // Above 150.dp, for example 200.dp, logoSize caps the large logo at 256.dp in both
            // width and height.
            Image(
                painter = painterResource(DrawableResIds.renewSessionLogo),
                contentDescription = "Full logo",
                modifier = Modifier.widthIn(max = logoSize.dp).heightIn(max = logoSize.dp),
                contentScale = ContentScale.FillHeight
            )
        } else if (maxWidth > 50.dp) {
            // From just over 50.dp up to 150.dp, for example 100.dp, a compact logo at most 70.dp
            // tall is used. At 50.dp or less nothing is drawn.
            Image(
                painter = painterResource(DrawableResIds.compactLogo),
                contentDescription = "Full logo",
                modifier = Modifier.heightIn(max = 70.dp),
                contentScale = ContentScale.FillHeight
            )
        }
    }
    
    /**
     * Shows "Current User" with the KEYCLOAK login type, and both event callbacks are left empty.
     */
    val userContentLambda: @Composable () -> Unit = {
        RenewSessionScreen(
            loginType = LoginType.KEYCLOAK,
            onLoginEvent = {},
            onBiometricsEvent = {},
            username = "Current User",
            isCloseable = true,
            isRenewing = false
        )
    }

    /**
     * with makes LogoContent the receiver, so drawLogo resolves against it while this
     * BoxWithConstraintsScope stays available.
     */
    val drawLogoLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        with(LogoContent) { drawLogo() }
    }

    val ssoPreviewLambda: @Composable () -> Unit = { SsoLoginPreview.drawPreview() }
}
