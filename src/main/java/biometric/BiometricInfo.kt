package biometric

/**
 * Data class that holds information about the current status of the crypto key and the biometric authentication, and
 * whether the repository already has an encrypted secret stored.
 */
data class BiometricInfo(
    val biometricTokenPresent: Boolean,
    val biometricAuthStatus: BiometricAvailability,
    val keyStatus: KeyStatus,
) {
    /**
     * getBiometricInfo in this code only ever reports READY, never NOT_READY or INVALIDATED.
     */
    enum class KeyStatus {
        NOT_READY,
        READY,
        INVALIDATED,
    }
}
