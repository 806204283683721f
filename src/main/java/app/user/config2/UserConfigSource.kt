package app.user.config2

import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.vitals.VitalsResponse

/**
 * The config calls that UserRepository hands to its config source.
 */
interface UserConfigSource {

    fun loadUserConfig(version: String, callback: ResultCallback<ACUserConfig>?)

    fun getVitals(patientId: String, callback: ResultCallback<VitalsResponse>)

    fun getConfig(): ACUserConfig
}
