/*
 * Builds the login screen from a LoginState and the login type. Depending on which LoginState
 * subtype is current, it shows a loading dialog, a privacy dialog or a change-password dialog over
 * a scrollable column. The column holds a logo, an optional illustration and the form content.
 * Each dialog choice becomes a LoginEvent sent through onLoginEvent, so the caller owns the state
 * and recomposes this screen with the next one.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.factories.LoginEvent
import app.factories.LoginState
import app.privacy.PrivacyDialogContent
import app.privacy.PasswordDialog
import biometric.auth.BiometricAuthState
import com.draderen.core_ui.components.base.HorizontalLoadingIndicatorDialog
import keyboard.rememberImeState
import ui.theme.AppColors

@Composable
fun LoginScreens(
    email: String,
    modifier: Modifier = Modifier,
    loginType: LoginType = LoginType.DEFAULT,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    state: LoginState = LoginState.Default,
    rememberMe: Boolean = false,
    biometricEnabled: Boolean = true,
) {

    // The same scroll state drives the column's verticalScroll and the keyboard effect below, so
    // the effect moves the visible column.
    val scrollState = rememberScrollState()
    val imeState = rememberImeState()


    // Scroll to the bottom when the keyboard opens
    LaunchedEffect(imeState.value) {
        // The effect restarts on every keyboard change, but only an opening keyboard scrolls. It
        // scrolls to the maxValue read at that moment. Closing the keyboard leaves the scroll
        // position as it is.
        if (imeState.value) {
            scrollState.animateScrollTo(
                scrollState.maxValue,
                tween(500)
            )
        }
    }

    // The loading dialog is composed only while logging in, and its text comes from the resource
    // id carried by that state.
    if (state is LoginState.LoggingIn) {
        HorizontalLoadingIndicatorDialog(
            isVisible = true,
            message = stringResource(id = state.messageResId),
        )
    }

    // Both dialogs are always composed and only their visibility flag follows the state, so moving
    // to any other state hides them.
    val privacyDialogIsShowed = state is LoginState.Privacy
    // Confirm and cancel both send PrivacyAcknowledge, with true or false. The link sends
    // ShowPrivacy, leaving the caller to decide the next state.
    PrivacyDialogContent(
        showDialog = privacyDialogIsShowed,
        onLinkClick = {
            onLoginEvent.invoke(LoginEvent.ShowPrivacy)
        },
        onConfirm = {
            onLoginEvent.invoke(LoginEvent.PrivacyAcknowledge(true))
        },
        onCancel = {
            onLoginEvent.invoke(LoginEvent.PrivacyAcknowledge(false))
        }
    )

    val changePasswordDialogIsShowed = state is LoginState.ChangePassword
    PasswordDialog(
        visible = changePasswordDialogIsShowed,
        onConfirm = {
            onLoginEvent.invoke(LoginEvent.ChangePassword(true))
        },
        onCancel = {
            onLoginEvent.invoke(LoginEvent.ChangePassword(false))
        }
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.background)
            .padding(horizontal = 24.dp)
            .verticalScroll(scrollState),
    ) {
        // With fill set to false, each weighted box takes up to its share of the leftover height
        // but is not stretched to fill it.
        BoxWithConstraints(
            modifier = modifier.weight(1f, fill = false),
            content = LoginScreensComposables.logoContentLambda
        )
        if (loginType == LoginType.KEYCLOAK) {
            Spacer(modifier = Modifier.height(30.dp))
            // The illustration gets weight 2 against the logo's 1, so it can claim up to twice the
            // logo's share of spare height.
            loginType.image?.let {
                BoxWithConstraints(
                    modifier = modifier.weight(2f, fill = false),
                ) {
                    // At a constraint width of 160dp, for example, no image is drawn.
                    if (maxWidth > 170.dp) {
                        Image(
                            painter = painterResource(id = it),
                            contentDescription = "KeyCloak illustration",
                            modifier = Modifier
                                .width(256.dp)
                                .height(256.dp),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
        } else {
            // Outside Keycloak, a weight-1 spacer box takes the illustration's place.
            BoxWithConstraints(
                modifier = modifier.weight(1f, fill = false),
                content = LoginScreensComposables.spacerContentLambda
            )
        }

        //LoginScreenContent
        LoginScreenContent(
            loginType = loginType,
            email = email,
            onLoginEvent = onLoginEvent,
            onBiometricsEvent = onBiometricsEvent,
            submitState = state,
            showBiometric = rememberMe,
            showForgotPassword = biometricEnabled
        )
    }
}
