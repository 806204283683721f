package app.auth

import app.api2.ClinicalApiClient
import app.config.ConfigDataAdapter
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.employee.api.FeatureService
import callback.ListCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.user.ACFeature
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import session.UserRepository
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridges the request adapters into suspend calls: the features (public ones of a host, or the
 * user's own with the user's key pair), the mobile config and the privacy agreement text.
 */
class UserRepositoryImpl(
    private val configAdapter: ConfigDataAdapter,
    private val featureAdapter: FeatureService,
    private val httpConfigAdapter: ClinicalApiClient
) : UserRepository {

    /** The privacy agreement's HTML. */
    override suspend fun getPrivacyAgreement(): String? =
        suspendCancellableCoroutine { continuation ->
            httpConfigAdapter.fetchString(ValueCallback(continuation))
        }

    /**
     * With a tenant the features of that host are loaded, before any user signed in there; with
     * a user the request carries the user's key pair.
     */
    override suspend fun getFeatures(currentUser: ACUser?, tenant: String?): List<ACFeature> =
        suspendCancellableCoroutine { continuation ->
            if (tenant != null) {
                featureAdapter.setBaseUrl(tenant)
            }
            if (currentUser != null) {
                featureAdapter.setKeys(currentUser.publicKey, currentUser.privateKey)
            }
            featureAdapter.load(object : ListCallback<ACFeature> {
                override fun onSuccess(list: PagedList<ACFeature>) {
                    continuation.resume(list.items.orEmpty())
                }

                override fun error(error: Throwable) {
                    continuation.resumeWithException(error)
                }
            })
        }

    /** The mobile config, for the app version given. */
    override suspend fun getUserConfig(tenant: String): ACUserConfig =
        suspendCancellableCoroutine { continuation ->
            configAdapter.fetchConfig(tenant, ValueCallback(continuation))
        }

    private class ValueCallback<T>(private val continuation: kotlinx.coroutines.CancellableContinuation<T>) :
        ResultCallback<T> {
        override fun onResult(result: ValueHolder<T>) {
            continuation.resume(result.value)
        }

        override fun error(error: Throwable) {
            continuation.resumeWithException(error)
        }
    }
}
