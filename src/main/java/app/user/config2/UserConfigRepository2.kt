/*
 * Serves user config and patient vitals through one ConfigDataAdapter built from the
 * RequestContext and tagged "UserConfigDataSource". Asynchronous loads answer through the caller's
 * callback. getConfig reads synchronously via the adapter's static getConfig, using the context's
 * dbHelper and Android context.
 */
package app.user.config2

import callback.ResultCallback
import app.config.ConfigDataAdapter
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.vitals.VitalsResponse

class UserConfigRepository2(private val params: RequestContext) : UserConfigSource {

    private val dataSource = ConfigDataAdapter(params, "UserConfigDataSource")

    override fun loadUserConfig(version: String, callback: ResultCallback<ACUserConfig>?) {
        dataSource.fetchConfig(version, callback)
    }

    override fun getVitals(patientId: String, callback: ResultCallback<VitalsResponse>) {
        dataSource.fetchVitals(patientId, callback)
    }

    override fun getConfig(): ACUserConfig =
        ConfigDataAdapter.getConfig(params.dbHelper, params.context)

}
