package biometric.auth

/**
 * Models biometric support as unavailable with an optional cause, available with a help link, or
 * not yet known.
 */
sealed interface BiometricAvailability {
    data class Unavailable(
        val exception: Throwable?,
    ) : BiometricAvailability

    data class Available(
        val isBiometricAvailable: Boolean,
        val learnMoreUrl: String,
    ) : BiometricAvailability

    data object Unknown : BiometricAvailability
}
