package session

import com.draderen.careworkerapp.data_legacy.model.user.ACFeature
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig

/**
 * The user's server-side data, each call suspending until the server answers.
 */
interface UserRepository {

    suspend fun getPrivacyAgreement(): String?

    suspend fun getFeatures(currentUser: ACUser?, tenant: String?): List<ACFeature>

    suspend fun getUserConfig(tenant: String): ACUserConfig
}
