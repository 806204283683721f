/*
 * Drives the system biometric dialog from Compose. The holder's visibility value decides whether
 * the prompt is launched or cancelled. One remembered callback turns each outcome into onSuccess,
 * onError or onCancel. Success, errors and the third failed attempt each call hide on the holder.
 */
package app.biometric

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.draderen.careworkerapp.feature_login.ui.login.findActivity
import timber.log.Timber

@Composable
fun BiometricPromptContainer(
    state: BiometricPromptHolder,
    onSuccess: (result: BiometricPrompt.CryptoObject?) -> Unit = {},
    onError: (errorCode: Int?, errMsg: String?) -> Unit = { _, _ -> },
    onCancel: () -> Unit = {},
) {
    // Counts failed attempts within one showing of the prompt, and is reset to 0 each time the
    // prompt is launched.
    val retryCount = remember { mutableIntStateOf(0) }

    // Keyed on state, so while the holder stays the same, every recomposition reuses this callback
    // object along with the handler lambdas it captured when it was created.
    val authCallback = remember(state) {
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                state.hide()
                // A user dismissal or a tap on the negative button is reported as a cancel rather
                // than an error, and is not logged.
                if (errorCode == BiometricPrompt.ERROR_USER_CANCELED ||
                    errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                ) {
                    onCancel()
                } else {
                    Timber.d("BiometricPromptContainer: onAuthenticationError: errorCode: $errorCode, errString: $errString")
                    onError(errorCode, errString.toString())
                }
            }

            override fun onAuthenticationFailed() {
                // A non-matching attempt leaves the dialog open. Only the third failure in a
                // showing (count 3 > 2) closes it, and then onError gets null for both arguments
                // because the system gives no error code.
                retryCount.intValue++
                if (retryCount.intValue > 2) {
                    Timber.d("BiometricPromptContainer: onAuthenticationFailed: retryCount: ${retryCount.intValue}")
                    state.hide()
                    onError(null, null)
                }
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                state.hide()
                onSuccess(result.cryptoObject)
            }
        }
    }

    val visibilityState = state.stateFlow
    val context = LocalContext.current

    // The context must resolve to an AppCompatActivity, or the cast throws. A new BiometricPrompt
    // is built on every recomposition.
    val biometricPrompt = BiometricPrompt(context.findActivity() as AppCompatActivity, authCallback)

    when (visibilityState.value) {
        Visibility.SHOW -> {
            // Calls authenticate when the SHOW branch enters composition, and again whenever
            // cryptoObject changes while the prompt is shown; the failure counter is cleared
            // first.
            LaunchedEffect(state.cryptoObject) {
                retryCount.intValue = 0
                biometricPrompt.authenticate(state.promptInfoValue, state.cryptoObject)
            }
        }

        Visibility.HIDE -> {
            // Runs on every recomposition while hidden, not only once.
            biometricPrompt.cancelAuthentication()
        }

        else -> {}
    }
}

@Composable
fun rememberPromptContainerState(): BiometricPromptHolder {
    // Remembered so the same holder survives recomposition of the caller.
    return remember { BiometricPromptHolder() }
}
