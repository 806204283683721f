/*
 * Holds composable lambdas for the login screen. Two of them read maxWidth from an enclosing
 * BoxWithConstraints to choose the spacing and whether the logo is drawn. The third builds a
 * disabled KEYCLOAK_NATIVE LoginActionButton with an empty title and callbacks that do nothing.
 * None of them keep state, so the order of calls does not matter.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds

object LoginScreensComposables {
    // The full logo is only shown when there is enough room for it
    val logoContentLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        if (maxWidth > 95.dp) {
            // For example, at 120.dp this branch gives 52.dp of space, then the logo padded 45.dp
            // from the top and 62.dp tall.
            Spacer(Modifier.height(52.dp))
            Image(
                painter = painterResource(DrawableResIds.loginLogo),
                contentDescription = "Full logo",
                modifier = Modifier.padding(top = 45.dp).height(62.dp),
                contentScale = ContentScale.FillHeight
            )
        } else {
            // At exactly 95.dp the check fails, so only this 24.dp gap is shown.
            Spacer(Modifier.height(24.dp))
        }
    }
    
    /**
     * At 50.dp or narrower no space is added at all.
     */
    val spacerContentLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        if (maxWidth > 50.dp) {
            Spacer(Modifier.height(52.dp))
        }
    }
    
    /**
     * isEnabled is false here, so the button is shown but cannot be used.
     */
    val keycloakButtonLambda: @Composable () -> Unit = {
        LoginActionButton(
            title = "",
            loginType = LoginType.KEYCLOAK_NATIVE,
            onClick = {},
            loginUi = {},
            isEnabled = false
        )
    }
}
