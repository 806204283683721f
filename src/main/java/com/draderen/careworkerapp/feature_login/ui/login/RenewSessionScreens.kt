/*
 * Renders the screen for renewing an expired login session. The current LoginState decides which
 * overlay is shown: the privacy dialog, the change-password dialog, or a loading indicator while
 * logging in or out. Below the overlays sits a scrollable column with the logo, title, message and
 * the login controls. The screen keeps no login state of its own. Every user action is passed up
 * through onLoginEvent or onBiometricsEvent.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.factories.LoginEvent
import app.factories.LoginProgress
import app.factories.LoginState
import app.privacy.PrivacyDialogContent
import app.privacy.PasswordDialog
import app.res.ids.Strings
import biometric.auth.BiometricAuthState
import com.draderen.core_ui.components.base.HorizontalLoadingIndicatorDialog
import keyboard.rememberImeState
import ui.theme.AppColors

@Composable
fun RenewSessionScreens(
    modifier: Modifier = Modifier,
    loginMethod: LoginType = LoginType.DEFAULT,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    state: LoginState = LoginState.Default,
    password: String? = null,
    biometricEnabled: Boolean = false,
    logoutFlag: Boolean = false,
) {
    val scrollState = rememberScrollState()
    // imeState is the effect key below, so the effect restarts each time the keyboard opens or
    // closes.
    val imeState = rememberImeState()
    // Scroll to the bottom when the keyboard opens
    LaunchedEffect(imeState.value) {
        // Comparing with true means a false or null keyboard state does nothing, so closing the
        // keyboard leaves the scroll position unchanged.
        if (imeState.value == true) {
            // maxValue is read when the effect runs and is shared with the column's
            // verticalScroll, so the scroll ends at the content's bottom edge.
            scrollState.animateScrollTo(scrollState.maxValue, animationSpec = tween(500))
        }
    }
    // The dialog is visible only while state is Privacy. Confirm and cancel send the same event
    // with accept set to true or false, and the link click sends ShowPrivacy instead.
    PrivacyDialogContent(
        showDialog = state is LoginState.Privacy,
        onLinkClick = { onLoginEvent(LoginEvent.ShowPrivacy) },
        onConfirm = { onLoginEvent(LoginEvent.PrivacyAcknowledge(accept = true)) },
        onCancel = { onLoginEvent(LoginEvent.PrivacyAcknowledge(accept = false)) },
    )
    // Visible only in the ChangePassword state, with the choice sent as a true or false flag.
    PasswordDialog(
        visible = state is LoginState.ChangePassword,
        onConfirm = { onLoginEvent(LoginEvent.ChangePassword(true)) },
        onCancel = { onLoginEvent(LoginEvent.ChangePassword(false)) },
    )
    if (state is LoginState.LoggingIn) {
        // The loading message comes from the LoggingIn state itself, so it can change as login
        // progresses.
        HorizontalLoadingIndicatorDialog(true, stringResource(state.messageResId))
    }
    // A LoggingOut state with any other progress value shows no indicator here.
    if (state is LoginState.LoggingOut && state.state == LoginProgress.LOGGING_OUT) {
        HorizontalLoadingIndicatorDialog(true, stringResource(Strings.logging_out))
    }
    // verticalScroll comes last in the chain, so the background and side padding stay fixed while
    // the content scrolls.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.background())
            .padding(horizontal = 24.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier
            .height(40.dp)
            .weight(0.5f, fill = false))
        BoxWithConstraints(
            modifier = modifier.weight(2f, fill = true),
            content = RenewSessionComposables.drawLogoLambda
        )

        Spacer(Modifier.height(4.dp))
        Text(
            text = String.format(stringResource(Strings.renew_session_title), password),
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.textColor(),
            style = MaterialTheme.typography.bodyLarge,
        )
        Text(
            text = stringResource(Strings.renew_session_message),
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.textColor(),
            style = MaterialTheme.typography.titleMedium,
        )
        // The whole LoginState is passed as submitState, and logoutFlag controls whether the
        // logout option is shown.
        RenewSessionScreenContent(
            loginType = loginMethod,
            biometricEnabled = biometricEnabled,
            onLoginEvent = onLoginEvent,
            onBiometricsEvent = onBiometricsEvent,
            submitState = state,
            showLogout = logoutFlag,
        )
    }
}
