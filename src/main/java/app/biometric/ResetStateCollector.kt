package app.biometric

import android.content.res.Resources
import com.draderen.careworkerapp.feature_login.ui.login.LoginRenewViewModel
import biometric.auth.BiometricAuthState
import kotlinx.coroutines.flow.FlowCollector
import app.factories.LoginState
import biometric.BiometricPromptFactory

/**
 * Reacts to login state changes during the biometrics reset.
 *
 * @property viewModel The login view model.
 * @property resources Resources used to build the prompt info.
 * @property promptState The holder that shows the biometric prompt.
 */
class ResetStateCollector(
    private val viewModel: LoginRenewViewModel,
    private val resources: Resources,
    private val promptState: BiometricPromptHolder
) : FlowCollector<LoginState> {
    override suspend fun emit(value: LoginState) {
        handleResetState(
            resetState = value
        )
    }

    /**
     * Resets biometrics once login is complete, or shows the biometric prompt when requested.
     *
     * @param resetState The emitted login state.
     */
    private suspend fun handleResetState(resetState: LoginState) {
        // Signing in again (LoggedIn) starts the biometrics reset: the prompt to enrol anew.
        if (resetState is LoginState.LoggedIn) {
            viewModel.onBiometricsEvent(BiometricAuthState.SelectResetBiometrics)
        } else if (resetState is LoginState.ShowBiometricPrompt) {
            // Prompt info is rebuilt from resources on each ShowBiometricPrompt emission.
            val promptInfo = BiometricPromptFactory.createPromptInfoFromResources(resources)
            // The crypto object comes from the emitted state, so the prompt authenticates exactly
            // the cipher the view model prepared.
            promptState.show(
                promptInfo = promptInfo, cryptoObject = resetState.cryptoObject
            )
        }
    }
}
