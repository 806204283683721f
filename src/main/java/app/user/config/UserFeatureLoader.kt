/*
 * Fetches a user's feature list from the repository, always passing null as the second argument.
 */
package app.user.config

import com.draderen.careworkerapp.data_legacy.model.user.ACFeature
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import session.UserRepository

/**
 * Wrapper for resolving user features from [UserRepository]
 */
class UserFeatureLoader(private val configRepository: UserRepository) {

    /**
     * Repository exceptions propagate to the caller unchanged.
     */
    @Throws(Exception::class)
    suspend fun loadFeatures(user: ACUser): List<ACFeature> = configRepository.getFeatures(user, null)
}
