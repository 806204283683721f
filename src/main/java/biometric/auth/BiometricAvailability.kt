package biometric.auth

/**
 * Error allows a null exception, so a failure may carry no cause.
 */
sealed interface BiometricAvailability {
    data class Error(
        val exception: Throwable?,
    ) : BiometricAvailability

    data class Default(
        val isBiometricAvailable: Boolean,
        val learnMoreUrl: String,
    ) : BiometricAvailability
}
