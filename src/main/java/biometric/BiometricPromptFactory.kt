/*
 * Builds the androidx BiometricPrompt and its PromptInfo for an activity. createPrompt wraps four
 * caller lambdas in a PromptCallback that sorts the library's outcomes into success, cancel, error
 * and failed-attempt paths. The prompt is shown by passing one of the two PromptInfo builders'
 * results to it.
 */
package biometric

import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import res.R

object BiometricPromptFactory {
    fun createPrompt(
        activity: AppCompatActivity,
        processSuccess: (result: BiometricPrompt.AuthenticationResult) -> Unit,
        processError: (errorCode: Int) -> Unit,
        processFailed: () -> Unit,
        processCancelled: () -> Unit,
    ): BiometricPrompt {
        // The activity's main executor runs every callback below, so the lambdas may touch UI
        // directly.
        val executor = ContextCompat.getMainExecutor(activity)
        val callback = PromptCallback(
            processCancelled = processCancelled,
            processError = processError,
            processFailed = processFailed,
            processSuccess = processSuccess,
        )

        return BiometricPrompt(activity, executor, callback)
    }

    fun createPromptInfoFromResources(resources: Resources): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(resources.getString(R.string.biometric_prompt_title))
            .setSubtitle(resources.getString(R.string.biometric_prompt_message))
            .setNegativeButtonText(resources.getString(R.string.biometric_prompt_negative_button))
            .build()

    /**
     * Unlike createPromptInfoFromResources, this sets the message through setDescription and also passes false
     * to setConfirmationRequired.
     */
    fun createPromptInfo(
        activity: AppCompatActivity,
    ): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .let {
                it.setTitle(activity.getString(R.string.biometric_prompt_title))
                it.setDescription(activity.getString(R.string.biometric_prompt_message))
                it.setConfirmationRequired(false)
                it.setNegativeButtonText(activity.getString(R.string.biometric_prompt_negative_button))
                it.build()
            }

    /**
     * Routes AuthenticationCallback events to exactly one lambda each, always after calling the
     * base implementation.
     */
    class PromptCallback(
        private val processCancelled: () -> Unit,
        private val processError: (errorCode: Int) -> Unit,
        private val processFailed: () -> Unit,
        private val processSuccess: (result: BiometricPrompt.AuthenticationResult) -> Unit,
    ) : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            // A user dismissal or a tap on the negative button counts as a cancel rather than an
            // error, so callers can close quietly; every other code, such as a lockout, reaches
            // processError unchanged.
            when (errorCode) {
                BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON -> processCancelled()
                else -> processError(errorCode)
            }
        }

        /**
         * This fires for a biometric that was read but not recognised; the prompt stays open for
         * another try, so this is not a final outcome.
         */
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            processFailed()
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            processSuccess(result)
        }
    }
}
