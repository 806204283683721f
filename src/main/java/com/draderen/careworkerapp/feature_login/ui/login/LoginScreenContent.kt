/*
 * Draws the login form in Compose and picks one of several layouts from the LoginType passed to
 * LoginScreenContent. The caller holds the email: edits go back up as LoginEvent.UpdateEmail, and
 * the new value comes back down as a parameter. Each password-based layout keeps the typed
 * password in its own remembered state. Pressing the keyboard's Done key or a button sends
 * LoginEvent.StartLogin with the email, the password and a login type, while the biometric button
 * sends BiometricAuthState.SelectUseBiometrics instead. Every layout ends with the ChangeServer
 * link.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import biometric.auth.BiometricAuthState
import com.draderen.core_ui.components.base.textPrimarySubTitle
import app.timepicker.PasswordField
import app.timepicker.TextField
import app.factories.LoginEvent
import app.factories.LoginState
import app.res.ids.Strings
import ui.theme.AppColors

/**
 * Full-width link placed 8dp below the password field. ClickableText passes the tapped character
 * offset to onClick, and that offset is ignored here, so a tap on any part of the text sends
 * LoginEvent.ForgotPassword.
 */
@Composable
fun ForgotPassword(modifier: Modifier = Modifier, onLoginEvent: (LoginEvent) -> Unit) {
    val forgotPasswordModifier = modifier
        .fillMaxWidth()
        .padding(top = 8.dp)

    ClickableText(
        text = AnnotatedString(stringResource(Strings.forgotPassword)),
        modifier = forgotPasswordModifier,
        style = MaterialTheme.typography.body2.copy(
            color = AppColors.forgotPasswordColor()
        ),
        onClick = { onLoginEvent(LoginEvent.ForgotPassword) }
    )
}

/**
 * The spacers come out as siblings in the caller's column, which puts 40dp above and 24dp below
 * the link. The given modifier applies only to the text and not to the spacers.
 */
@Composable
fun ChangeServer(modifier: Modifier = Modifier, onLoginEvent: (LoginEvent) -> Unit) {
    Spacer(modifier = Modifier.height(40.dp))
    ClickableText(text = AnnotatedString(stringResource(Strings.changeServer)),
        modifier = modifier, style = MaterialTheme.typography.body2.copy(color = AppColors.linkColor()),
        onClick = { onLoginEvent(LoginEvent.ChangeServer) })
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * Web-based layout with no input fields, one action button and the change-server link. It takes no
 * submitState or biometric flag, so it can never show validation errors or the biometric button.
 */
@Composable
fun KeycloakWebLogin(email: String, onLoginEvent: (LoginEvent) -> Unit) {
    var webText by remember { mutableStateOf("") }
    Spacer(modifier = Modifier.height(24.dp))
    // The click lambda sends StartLogin tagged KEYCLOAK, carrying the email from the caller.
    LoginActionButton({
        onLoginEvent(
            LoginEvent.StartLogin(
                email,
                webText,
                LoginType.KEYCLOAK
            )
        )
    }, LoginType.KEYCLOAK)
    ChangeServer(onLoginEvent = onLoginEvent)
}

/**
 * Native Keycloak layout made of the fields, an optional forgot-password link, then either the
 * password button or the biometric button.
 */
@Composable
fun KeycloakNativeLogin(
    modifier: Modifier = Modifier,
    email: String,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    submitState: LoginState,
    showBiometric: Boolean = false,
    showForgotPassword: Boolean = true
) {
    // The password lives only in this composition. It survives recomposition but starts over
    // whenever this layout leaves the composition, for example when LoginScreenContent switches to
    // another login type. Each keystroke recomposes the layout, which can swap the button below.
    var password by remember { mutableStateOf("") }
    LoginFields(
        modifier = modifier,
        loginType = LoginType.KEYCLOAK_NATIVE,
        email = email,
        password = password,
        onPasswordChange = { password = it },
        onLoginEvent = onLoginEvent,
        submitState = submitState
    )
    if (showForgotPassword) ForgotPassword(onLoginEvent = onLoginEvent)
    Spacer(modifier = Modifier.height(42.dp))
    // Biometric login is offered only while no password has been typed
    LoginPasswordButton(
        showBiometric && password.isBlank(),
        email,
        password,
        LoginType.KEYCLOAK_NATIVE,
        onLoginEvent,
        onBiometricsEvent
    )
    ChangeServer(onLoginEvent = onLoginEvent)
}

/**
 * Same as the native layout with an SSO button added. The fields and the password button tag their
 * StartLogin with KEYCLOAK_NATIVE, while only the SSO button sends KEYCLOAK_SSO.
 */
@Composable
fun KeycloakSsoLogin(
    modifier: Modifier = Modifier,
    email: String,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    submitState: LoginState,
    showBiometric: Boolean = false,
    showForgotPassword: Boolean = true
) {
    var password by remember { mutableStateOf("") }
    LoginFields(
        modifier = modifier,
        loginType = LoginType.KEYCLOAK_NATIVE,
        email = email,
        password = password,
        onPasswordChange = { password = it },
        onLoginEvent = onLoginEvent,
        submitState = submitState
    )
    if (showForgotPassword) ForgotPassword(onLoginEvent = onLoginEvent)
    Spacer(modifier = Modifier.height(42.dp))
    LoginPasswordButton(
        showBiometric && password.isBlank(),
        email,
        password,
        LoginType.KEYCLOAK_NATIVE,
        onLoginEvent,
        onBiometricsEvent
    )
    // The 20dp spacer is followed by the SSO subtitle and its own 26dp spacer inside
    // LoginSsoButton.
    Spacer(modifier = Modifier.height(20.dp))
    LoginSsoButton(email, password, LoginType.KEYCLOAK_SSO, onLoginEvent)
    ChangeServer(onLoginEvent = onLoginEvent)
}

/**
 * Legacy layout with SSO and no forgot-password link. The fields and the password button send
 * DEFAULT, and the SSO button sends SSO with the same email and password.
 */
@Composable
fun LegacySsoLogin(
    modifier: Modifier = Modifier,
    email: String,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    submitState: LoginState,
    showBiometric: Boolean = false
) {
    var password by remember { mutableStateOf("") }
    LoginFields(
        modifier = modifier,
        loginType = LoginType.DEFAULT,
        email = email,
        password = password,
        onPasswordChange = { password = it },
        onLoginEvent = onLoginEvent,
        submitState = submitState
    )
    Spacer(modifier = Modifier.height(42.dp))
    LoginPasswordButton(
        showBiometric && password.isBlank(),
        email,
        password,
        LoginType.DEFAULT,
        onLoginEvent,
        onBiometricsEvent
    )
    Spacer(modifier = Modifier.height(20.dp))
    LoginSsoButton(email, password, LoginType.SSO, onLoginEvent)
    ChangeServer(onLoginEvent = onLoginEvent)
}

/**
 * Plain legacy layout. It is the only layout that forwards a keyboardController, so a caller can
 * supply or null out the controller that hides the keyboard on Done. The other layouts fall back
 * to LoginFields' own default.
 */
@Composable
fun LegacyLogin(
    modifier: Modifier = Modifier,
    email: String,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    submitState: LoginState,
    showBiometric: Boolean = false,
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
) {
    var password by remember { mutableStateOf("") }

    LoginFields(
        modifier = modifier,
        loginType = LoginType.DEFAULT,
        email = email,
        password = password,
        onPasswordChange = { password = it },
        onLoginEvent = onLoginEvent,
        submitState = submitState,
        keyboardController = keyboardController
    )
    Spacer(modifier = Modifier.height(42.dp))
    LoginPasswordButton(
        showBiometric && password.isBlank(),
        email,
        password,
        LoginType.DEFAULT,
        onLoginEvent,
        onBiometricsEvent
    )
    ChangeServer(onLoginEvent = onLoginEvent)
}

/**
 * Email and password inputs. Both values are controlled from outside: the email through
 * LoginEvent.UpdateEmail and the caller's state, the password through onPasswordChange and the
 * owning layout's state.
 */
@Composable
fun LoginFields(
    modifier: Modifier = Modifier,
    loginType: LoginType,
    email: String,
    password: String,
    onPasswordChange: (String) -> Unit = {},
    onLoginEvent: (LoginEvent) -> Unit,
    submitState: LoginState,
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
) {
    // Read here so the email field's Next action can move focus.
    val focusManager = LocalFocusManager.current
    Spacer(modifier = Modifier.height(24.dp))
    // Typing does not change the shown text directly. The field only updates after the caller
    // handles UpdateEmail and passes a new email back in.
    TextField(
        modifier = modifier,
        value = email,
        onValueChange = { onLoginEvent(LoginEvent.UpdateEmail(it)) },
        maxLines = 1,
        titleLabel = stringResource(Strings.emailLabel),
        placeholderText = stringResource(Strings.emailPlaceholder),
        errorText = stringResource(Strings.emailError),
        isError = submitState is LoginState.Validating && submitState.emailError,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
    )
    Spacer(modifier = Modifier.height(12.dp))
    // On Done the keyboard is hidden first and then StartLogin is sent with the current email and
    // password. If keyboardController is null, the safe call skips the hide and the login still
    // starts.
    PasswordField(
        value = password,
        onValueChange = onPasswordChange,
        label = stringResource(Strings.passwordLabel),
        placeholder = stringResource(Strings.passwordPlaceholder),
        errorText = stringResource(Strings.passwordError),
        isError = submitState is LoginState.Validating && submitState.passwordError,
        onDone = {
            keyboardController?.hide()
            onLoginEvent(LoginEvent.StartLogin(email, password, loginType))
        }
    )
}

/**
 * Shows exactly one of the two buttons, after a 26dp gap. When showBiometric is true, email,
 * password and loginType go unused.
 */
@Composable
fun LoginPasswordButton(
    showBiometric: Boolean,
    email: String,
    password: String,
    loginType: LoginType,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit
) {
    Spacer(modifier = Modifier.height(26.dp))
    if (showBiometric) {
        BiometricLoginButton(onBiometricsEvent)
    } else {
        // The lambda reads email and password from this composition, so it sends the values from
        // the most recent recomposition.
        LoginActionButton({
            onLoginEvent(
                LoginEvent.StartLogin(
                    email,
                    password,
                    loginType
                )
            )
        }, loginType)
    }
}

/**
 * Sends a biometric state change instead of a LoginEvent, so no email or password goes with it.
 * LoginActionButton receives LoginType.BIOMETRIC alongside the click handler.
 */
@Composable
fun BiometricLoginButton(onBiometricsEvent: (BiometricAuthState) -> Unit) {
    LoginActionButton(
        { onBiometricsEvent(BiometricAuthState.SelectUseBiometrics) },
        LoginType.BIOMETRIC
    )
}

/**
 * Subtitle followed by an action button. It sends the email and password already typed, tagged
 * with the given SSO-style type.
 */
@Composable
fun LoginSsoButton(
    email: String,
    password: String,
    loginType: LoginType,
    onLoginEvent: (LoginEvent) -> Unit
) {
    textPrimarySubTitle(text = stringResource(Strings.ssoSubtitle))
    Spacer(modifier = Modifier.height(26.dp))
    LoginActionButton({
        onLoginEvent(
            LoginEvent.StartLogin(
                email,
                password,
                loginType
            )
        )
    }, loginType)
}

/**
 * Entry point that maps loginType to a layout. KEYCLOAK_SSO and KEYCLOAK_NATIVE are the only
 * layouts that receive showForgotPassword.
 */
@Composable
fun LoginScreenContent(
    modifier: Modifier = Modifier,
    loginType: LoginType,
    email: String,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    submitState: LoginState,
    showBiometric: Boolean = false,
    showForgotPassword: Boolean = true
) {
    when (loginType) {
        LoginType.SSO -> LegacySsoLogin(
            email = email, onLoginEvent = onLoginEvent,
            onBiometricsEvent = onBiometricsEvent,
            submitState = submitState,
            showBiometric = showBiometric
        )

        LoginType.KEYCLOAK_SSO -> KeycloakSsoLogin(
            email = email, onLoginEvent = onLoginEvent,
            onBiometricsEvent = onBiometricsEvent,
            submitState = submitState,
            showBiometric = showBiometric,
            showForgotPassword = showForgotPassword
        )

        LoginType.KEYCLOAK_NATIVE -> KeycloakNativeLogin(
            email = email, onLoginEvent = onLoginEvent,
            onBiometricsEvent = onBiometricsEvent,
            submitState = submitState,
            showBiometric = showBiometric,
            showForgotPassword = showForgotPassword
        )

        // KEYCLOAK gets only the email and the event callback.
        LoginType.KEYCLOAK -> KeycloakWebLogin(email, onLoginEvent)
        else -> LegacyLogin(
            email = email,
            onLoginEvent = onLoginEvent,
            onBiometricsEvent = onBiometricsEvent,
            submitState = submitState,
            showBiometric = showBiometric
        )
    }
}
