package app.user.config

import session.UserRepository

/**
 * Wrapper for resolving user string from [UserRepository]
 */
class ConfigStringLoader(private val configRepository: UserRepository) {

    /**
     * Returns the privacy agreement text, and passes a null result through unchanged.
     */
    suspend fun loadConfigString(): String? = configRepository.getPrivacyAgreement()
}
