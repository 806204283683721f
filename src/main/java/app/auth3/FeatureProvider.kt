/*
 * Fetches the feature list for a possibly null token from the user repository, always passing null
 * as the first argument to getFeatures.
 */
package app.auth3

import com.draderen.careworkerapp.data_legacy.model.user.ACFeature
import session.UserRepository

class FeatureProvider(private val configRepository: UserRepository) {
    private suspend fun fetchFeatures(token: String?): List<ACFeature> {
        return configRepository.getFeatures(null, token)
    }

    suspend fun getFeatures(token: String?): List<ACFeature> {
        return fetchFeatures(token)
    }
}
