/*
 * Renders the password step of renewing a session. RenewSessionScreenContent holds the typed
 * password in remembered state and picks one of five layouts by LoginType. Each layout combines an
 * optional password field, an optional ForgotPassword element and action buttons. Every password
 * submit sends LoginEvent.RenewSession with the current password and a login type to onLoginEvent.
 * Children only receive the password as a value and report edits back through onPasswordChanged.
 * When biometrics are enabled and the field is blank, the main button sends
 * BiometricAuthState.SelectUseBiometrics to onBiometricsEvent instead. A logout control always
 * follows the chosen layout.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.factories.LoginEvent
import app.factories.LoginState
import biometric.auth.BiometricAuthState
import com.draderen.core_ui.components.base.compactButton
import com.draderen.core_ui.components.base.textPrimarySubTitle
import app.login.dialogs.showLogoutConfirmationDialog
import app.timepicker.PasswordField
import resources.R
import ui.theme.AppColors
import ui.theme.CustomButtons

/**
 * Shows no password field and offers no biometrics, so nothing here edits the password. The single
 * button sends whatever password the caller holds, tagged with KEYCLOAK.
 */
@Composable
fun RenewSessionKeycloakWeb(
    password: String,
    onLoginEvent: (LoginEvent) -> Unit,
) {
    Spacer(modifier = Modifier.height(10.dp))
    LoginActionButton(
        onClick = {
            onLoginEvent(
                LoginEvent.RenewSession(
                    password = password,
                    loginType = LoginType.KEYCLOAK
                )
            )
        },
        loginType = LoginType.KEYCLOAK
    )
}

/**
 * Password field, ForgotPassword, then one main button from LoginButtonContent tagged
 * KEYCLOAK_NATIVE. useBiometrics defaults to false, so a caller that omits it always gets the
 * password button.
 */
@Composable
fun RenewSessionKeycloakNative(
    password: String,
    useBiometrics: Boolean = false,
    onPasswordChanged: (String) -> Unit,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    submitState: LoginState
) {
    PasswordFieldContent(
        password = password,
        onPasswordChanged = onPasswordChanged,
        onLoginEvent = onLoginEvent,
        submitState = submitState
    )
    ForgotPassword(onLoginEvent = onLoginEvent)
    Spacer(modifier = Modifier.height(10.dp))
    LoginButtonContent(
        useBiometrics = useBiometrics,
        type = LoginType.KEYCLOAK_NATIVE,
        password = password,
        onLoginEvent = onLoginEvent,
        onBiometricsEvent = onBiometricsEvent
    )
    Spacer(modifier = Modifier.height(30.dp))
}

/**
 * Same field and ForgotPassword as the native layout. SsoButtonContent then adds two buttons: one
 * for the mapped type (or biometrics) and one for KEYCLOAK_SSO itself.
 */
@Composable
fun RenewSessionKeycloakSso(
    password: String,
    useBiometrics: Boolean = false,
    onPasswordChanged: (String) -> Unit,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    submitState: LoginState
) {
    PasswordFieldContent(
        password = password,
        onPasswordChanged = onPasswordChanged,
        onLoginEvent = onLoginEvent,
        submitState = submitState
    )
    ForgotPassword(onLoginEvent = onLoginEvent)
    Spacer(modifier = Modifier.height(10.dp))
    SsoButtonContent(
        useBiometrics = useBiometrics,
        type = LoginType.KEYCLOAK_SSO,
        password = password,
        onLoginEvent = onLoginEvent,
        onBiometricsEvent = onBiometricsEvent
    )
}

/**
 * Used for DEFAULT and for every type not matched in RenewSessionScreenContent. Its button is
 * always tagged DEFAULT, whatever type the screen was opened with. Unlike the other password
 * layouts, it shows no ForgotPassword element.
 */
@Composable
fun RenewSessionLegacy(
    password: String,
    useBiometrics: Boolean = false,
    onPasswordChanged: (String) -> Unit,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    submitState: LoginState
) {
    PasswordFieldContent(
        password = password,
        onPasswordChanged = onPasswordChanged,
        onLoginEvent = onLoginEvent,
        submitState = submitState
    )
    Spacer(modifier = Modifier.height(10.dp))
    LoginButtonContent(
        useBiometrics = useBiometrics,
        type = LoginType.DEFAULT,
        password = password,
        onLoginEvent = onLoginEvent,
        onBiometricsEvent = onBiometricsEvent
    )
    Spacer(modifier = Modifier.height(30.dp))
}

/**
 * Mirrors RenewSessionKeycloakSso but passes SSO, so the second button sends SSO unchanged.
 */
@Composable
fun RenewSessionLegacySso(
    password: String,
    useBiometrics: Boolean = false,
    onPasswordChanged: (String) -> Unit,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    submitState: LoginState
) {
    PasswordFieldContent(
        password = password,
        onPasswordChanged = onPasswordChanged,
        onLoginEvent = onLoginEvent,
        submitState = submitState
    )
    ForgotPassword(onLoginEvent = onLoginEvent)
    Spacer(modifier = Modifier.height(10.dp))
    SsoButtonContent(
        useBiometrics = useBiometrics,
        type = LoginType.SSO,
        password = password,
        onLoginEvent = onLoginEvent,
        onBiometricsEvent = onBiometricsEvent
    )
}

/**
 * Produces exactly one button. Its click either asks for biometrics or submits the password with
 * the given type.
 */
@Composable
fun LoginButtonContent(
    useBiometrics: Boolean,
    type: LoginType,
    password: String,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit

) {
    // The biometric button carries no password: it only emits SelectUseBiometrics and leaves
    // renewal to whatever handles that state.
    if (useBiometrics) {
        LoginActionButton(
            onClick = { onBiometricsEvent.invoke(BiometricAuthState.SelectUseBiometrics) },
            loginType = LoginType.BIOMETRIC
        )
    } else {
        LoginActionButton(
            onClick = {
                onLoginEvent(
                    LoginEvent.RenewSession(
                        password = password,
                        loginType = type
                    )
                )
            },
            loginType = type
        )
    }
}

/**
 * Two buttons separated by an "or" label. Only the first one is swapped for the biometric button.
 * The second always submits the password with type unchanged, so it stays available even while
 * biometrics are offered.
 */
@Composable
fun SsoButtonContent(
    useBiometrics: Boolean,
    type: LoginType,
    password: String,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit
) {
    if (useBiometrics) {
        LoginActionButton(
            onClick = { onBiometricsEvent.invoke(BiometricAuthState.SelectUseBiometrics) },
            loginType = LoginType.BIOMETRIC
        )
    } else {
        // Both the click event and the button's own look use type.mapLoginType(), so the label and
        // the submitted type stay in step.
        LoginActionButton(
            onClick = {
                onLoginEvent(
                    LoginEvent.RenewSession(
                        password = password,
                        loginType = type.mapLoginType()
                    )
                )
            },
            loginType = type.mapLoginType()
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
    textPrimarySubTitle(text = stringResource(R.string.or))
    Spacer(modifier = Modifier.height(8.dp))
    // With type SSO, this button sends RenewSession(password, SSO). The first button sends
    // whatever mapLoginType returns for SSO.
    LoginActionButton(
        onClick = {
            onLoginEvent(
                LoginEvent.RenewSession(
                    password = password,
                    loginType = type
                )
            )
        },
        loginType = type
    )
}

/**
 * Either a Close button or a logout text, chosen by useButton. Only the text path leads to the
 * confirmation dialog and LoginEvent.StartLogout.
 */
@Composable
fun LogoutButtonContent(useButton: Boolean, onLoginEvent: (LoginEvent) -> Unit) {
    val context = LocalContext.current
    // Kept across recompositions so the dialog stays open until one of its actions clears the
    // flag.
    var showLogoutDialog by remember { mutableStateOf(false) }

    // Composed on every pass and driven by the flag, so it appears as soon as the logout text sets
    // the flag to true. The primary action closes the dialog before starting logout; the secondary
    // only closes it.
    showLogoutConfirmationDialog(
        show = showLogoutDialog,
        onPrimary = {
            showLogoutDialog = false
            onLoginEvent(LoginEvent.StartLogout)
        },
        onSecondary = { showLogoutDialog = false },
    )
    if (useButton) {
        // Closing finishes the hosting activity with RESULT_OK and sends no LoginEvent, so no
        // logout happens on this path.
        compactButton(
            modifier = Modifier.height(38.dp),
            onClick = {
                val activity = context.findActivity()!!
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            },
            style = CustomButtons.localCustomButton.current.default,
            text = stringResource(R.string.close),
            enabled = true
        )
    } else {
        val textStyle = MaterialTheme.typography.body1
            .copy(color = AppColors.textColor())

        val clickableText = AnnotatedString(
            text = stringResource(R.string.logout),
        )

        ClickableText(
            text = clickableText,
            style = textStyle,
            onClick = {
                showLogoutDialog = true
            },
        )
    }
}

@Composable
fun RenewSessionScreenContent(
    modifier: Modifier = Modifier,
    loginType: LoginType,
    showLogout: Boolean,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    submitState: LoginState,
    biometricEnabled: Boolean = false
) {
    // Starts empty. remember keeps it across recompositions, but it resets to "" if this
    // composable leaves composition.
    var password by remember { mutableStateOf("") }

    // Biometrics are offered only while no password has been typed
    val useBiometrics = biometricEnabled && password.isBlank()

    // KEYCLOAK gets no edit callback. Every value not listed, including DEFAULT, falls to the
    // legacy layout.
    when (loginType) {
        LoginType.KEYCLOAK -> RenewSessionKeycloakWeb(
            password = password,
            onLoginEvent = onLoginEvent,
        )

        LoginType.KEYCLOAK_NATIVE -> RenewSessionKeycloakNative(
            password = password,
            useBiometrics = useBiometrics,
            onPasswordChanged = { password = it },
            onLoginEvent = onLoginEvent,
            onBiometricsEvent = onBiometricsEvent,
            submitState = submitState
        )

        LoginType.KEYCLOAK_SSO -> RenewSessionKeycloakSso(
            password = password,
            useBiometrics = useBiometrics,
            onPasswordChanged = { password = it },
            onLoginEvent = onLoginEvent,
            onBiometricsEvent = onBiometricsEvent,
            submitState = submitState,
        )

        LoginType.SSO -> RenewSessionLegacySso(
            password = password,
            useBiometrics = useBiometrics,
            onPasswordChanged = { password = it },
            onLoginEvent = onLoginEvent,
            onBiometricsEvent = onBiometricsEvent,
            submitState = submitState,
        )

        else -> RenewSessionLegacy(
            password = password,
            useBiometrics = useBiometrics,
            onPasswordChanged = { password = it },
            onLoginEvent = onLoginEvent,
            onBiometricsEvent = onBiometricsEvent,
            submitState = submitState,
        )
    }

    // Spacing and the logout control follow whichever layout was chosen, so they appear for every
    // login type.
    Spacer(modifier = Modifier.height(30.dp))

    // Example: biometricEnabled is true and password is "   ". isBlank treats whitespace as blank,
    // so useBiometrics stays true until a visible character is typed.
    LogoutButtonContent(useButton = showLogout, onLoginEvent = onLoginEvent)
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * keyboardController defaults to the ambient controller and may be null, in which case hiding the
 * keyboard is skipped.
 */
@Composable
fun PasswordFieldContent(
    password: String,
    onPasswordChanged: (String) -> Unit,
    onLoginEvent: (LoginEvent) -> Unit,
    submitState: LoginState,
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
) {
    val label = stringResource(R.string.password)
    // The field shows an error only while submitState is LoginState.Validating with passwordError
    // set. Every other state yields false.
    val isError = (submitState as? LoginState.Validating)?.passwordError ?: false
    val supportingText = stringResource(R.string.password_supporting_text)

    // The keyboard Done action always submits with LoginType.DEFAULT, even on KEYCLOAK_NATIVE or
    // SSO layouts whose buttons send other types. It uses the password value from this
    // composition, and it hides the keyboard before sending the event.
    PasswordField(
        value = password,
        onValueChange = onPasswordChanged,
        label = label,
        supportingText = supportingText,
        isError = isError,
        onDone = {
            keyboardController?.hide()
            onLoginEvent(
                LoginEvent.RenewSession(
                    password = password,
                    loginType = LoginType.DEFAULT
                )
            )
        }
    )
}
