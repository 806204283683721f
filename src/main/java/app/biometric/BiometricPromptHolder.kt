package app.biometric

import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/**
 * Stores information about the biometric prompt to show to the user for future recomposition
 */
class BiometricPromptHolder() {
    private lateinit var _promptInfo: BiometricPrompt.PromptInfo
    /**
     * Returns the prompt info passed to the latest show() call.
     * Reading it before show() throws.
     */
    val promptInfoValue: BiometricPrompt.PromptInfo
        get() = _promptInfo
    private lateinit var _cryptoObject: BiometricPrompt.CryptoObject
    /**
     * Throws UninitializedPropertyAccessException until show() has run.
     */
    val cryptoObject: BiometricPrompt.CryptoObject
        get() = _cryptoObject

    private val _state: MutableState<Visibility> = mutableStateOf(
        Visibility.NONE
    )
    val stateFlow: State<Visibility> = _state

    /**
     * Both fields are assigned before SHOW, so observers recomposing on the new state can read
     * them.
     */
    fun show(promptInfo: BiometricPrompt.PromptInfo, cryptoObject: BiometricPrompt.CryptoObject) {
        _promptInfo = promptInfo
        _cryptoObject = cryptoObject
        _state.value = Visibility.SHOW
    }

    fun hide() {
        _state.value = Visibility.HIDE
    }
}
