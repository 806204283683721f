package app.user.config

import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import session.UserRepository

/**
 * Loads the user config from the [UserRepository]
 */
class UserConfigLoader(private val configRepository: UserRepository) {

    /**
     * Suspends until the repository answers, and any exception from getUserConfig reaches the
     * caller.
     */
    suspend fun fetchUserConfig(userId: String): ACUserConfig = configRepository.getUserConfig(userId)
}
