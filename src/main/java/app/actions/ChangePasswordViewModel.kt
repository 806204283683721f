/*
 * Runs a password-change screen that can then move the stored biometric secret to the new
 * password. The UI sends BiometricEvent values to onEvent, and each branch updates the
 * BiometricState flow the UI observes; some branches also emit a Throwable on the errors flow. A
 * successful Submit saves the credentials, keeps the new password in memory and clears the stored
 * pass key. A later AuthSucceeded stores that password as the biometric secret, using the prompt's
 * crypto object, so nothing is stored unless a Submit has succeeded first.
 */
package app.actions

import androidx.biometric.BiometricPrompt
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import biometric.BiometricAuthenticator
import biometric.CipherMode
import biometric.state.BiometricEvent
import biometric.state.BiometricState
import app.factories.SaveCredentialsUseCase
import app.navigation4.NavigationCommand
import auth.AuthStateStore
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.feature_login.util.BiometricLoginException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import navigation.NavigationResult

class ChangePasswordViewModel(
    onNavigationEvent: (NavigationCommand) -> Unit,
    private val changePasswordUseCase: SaveCredentialsUseCase,
    private val authStateManager: AuthStateStore,
    private val deviceSettings: ACDeviceSettings,
    private val biometricRepository: BiometricAuthenticator,
) : ViewModel() {


    private val navigationCallback = onNavigationEvent

    /**
     * Only the navigation callback is given at creation time, so an implementation has to provide
     * the other constructor arguments itself.
     */
    interface Factory {
        fun create(onNavigationEvent: (NavigationCommand) -> Unit): ChangePasswordViewModel
    }

    private val uiState = MutableStateFlow<BiometricState>(BiometricState.Default)
    val state: StateFlow<BiometricState> = uiState.asStateFlow()

    /**
     * With no replay and no buffer, an error emitted while nothing collects is dropped, and emit
     * suspends until every current collector has received it.
     */
    private val errorEvents = MutableSharedFlow<Throwable>()
    val errors: SharedFlow<Throwable> = errorEvents.asSharedFlow()

    /**
     * Holds the new password from a successful Submit until AuthSucceeded stores it. It stays null
     * if no Submit has succeeded.
     */
    private var newPassword: String? = null


    /**
     * The error goes out first, then the state returns to Default so the UI leaves Processing.
     */
    private suspend fun handleError(e: Throwable) {
        errorEvents.emit(e)

        uiState.emit(BiometricState.Default)
        e.printStackTrace()
    }

    /**
     * The pass key is cleared whether or not a biometric secret exists.
     */
    private fun updateBiometrics() {
        authStateManager.clearPassKey()
        viewModelScope.launch {
            // Nothing more to do when a biometric secret is already stored
            if (biometricRepository.hasStoredSecret()) return@launch
            // When no secret is stored, Success is emitted from the coroutine. When one exists,
            // only ResetBiometrics is written by this method.
            uiState.emit(BiometricState.Success)
        }
        uiState.value = BiometricState.ResetBiometrics
    }

    /**
     * For example, existing "" and new "abc" set Validating with existingError true and newError
     * false. The method then returns false, so Submit launches nothing.
     */
    private fun updateStateAndValidate(
        validPasscode: String, newPasscode: String
    ): Boolean {
        uiState.value = BiometricState.Validating(
            validPasscode, newPasscode,
            existingError = validPasscode.isEmpty(),
            newError = newPasscode.isEmpty()

        )
        return validPasscode.isNotEmpty() && newPasscode.isNotEmpty()
    }

    fun navigateBack() {
        viewModelScope.launch {
            navigationCallback(
                NavigationCommand.NavigateBackOrFinish(
                    result = NavigationResult.SUCCESS,
                    resultKey = "extra_nav_result"
                )
            )
        }
    }


    fun onEvent(event: BiometricEvent) {
        when (event) {
            is BiometricEvent.Submit -> {
                if (updateStateAndValidate(
                        validPasscode = event.existing,
                        newPasscode = event.newValue
                    )
                ) {
                    viewModelScope.launch {
                        uiState.emit(BiometricState.Processing)
                        @Suppress("TooGenericExceptionCaught")
                        try {
                            changePasswordUseCase.saveCredentials(
                                event.existing, event.newValue, event.newValue
                            )
                            // This runs only if saveCredentials returned without throwing, so a
                            // failed save leaves any earlier newPassword unchanged.
                            newPassword = event.newValue
                            updateBiometrics()
                        }
                        catch (e: Exception) {
                            handleError(e)
                        }
                    }
                }
            }


            is BiometricEvent.AuthFailed -> {
                // A failed prompt turns biometric login off entirely. It clears the pass key and
                // the setting, then reports the failure and the ResetBiometricsFailed state.
                authStateManager.clearPassKey()
                deviceSettings.setIsBiometricsSettingEnabled(false)
                viewModelScope.launch {
                    errorEvents.emit(BiometricLoginException(event.errString))
                    uiState.emit(BiometricState.ResetBiometricsFailed)
                }

            }

            BiometricEvent.EnrollmentFinished -> {
                viewModelScope.launch {
                    uiState.emit(BiometricState.Success)
                }
            }

            BiometricEvent.ResetCancelled -> {
                viewModelScope.launch {
                    // Cancelling the reset clears the biometric data through reset() but still
                    // ends in Success.
                    biometricRepository.reset()
                    uiState.emit(BiometricState.Success)
                }
            }

            is BiometricEvent.AuthSucceeded -> {
                viewModelScope.launch {
                    // When newPassword is null, no secret is stored, yet the state still becomes
                    // Success.
                    newPassword?.let {
                        biometricRepository.storeSecret(event.cryptoObject!!, it)
                    }
                    uiState.emit(BiometricState.Success)
                }
            }

            BiometricEvent.SelectResetBiometrics -> {
                viewModelScope.launch {
                    // When no biometric is enrolled, the state is left as it was.
                    if (!biometricRepository.isEnrolled()) return@launch
                    @Suppress("TooGenericExceptionCaught")
                    try {
                        val cryptoObject = biometricRepository.createCryptoObject(CipherMode.ENCRYPTION)
                                as BiometricPrompt.CryptoObject
                        uiState.value = BiometricState.ShowBiometricEnrollmentPrompt(
                            CipherMode.ENCRYPTION, cryptoObject
                        )
                    }
                    catch (e: Exception) {
                        uiState.emit(
                            (BiometricState.Error(
                                BiometricLoginException("Biometric encryption failed", e)
                            ))
                        )
                    }
                }
            }
        }
    }
}
