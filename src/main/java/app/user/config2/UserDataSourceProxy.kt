/*
 * Forwards user sign-in, version, load and request calls to one UserDataAdapter tagged
 * "UserDataSource", adding no logic or caching of its own. Callbacks pass through unchanged, so
 * results and errors reach the caller exactly as the adapter reports them.
 */
package app.user.config2

import callback.CompletionCallback
import callback.ResultCallback
import app.data.UserDataAdapter
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.user.ACUser

class UserDataSourceProxy(params : RequestContext) : BaseDataSource {

    /**
     * Each operation reaches the adapter under another name: authenticate calls saveSetting,
     * checkVersion calls delete, loadUser calls queryAll, refreshUser calls load, sendRequest
     * calls fetchSetting and signIn calls findSetting.
     */
    private val dataSource = UserDataAdapter(params, "UserDataSource")

    override fun authenticate(username: String?, password: String?, callback: ResultCallback<ACUser>?) {
        dataSource.saveSetting(username, password, callback)
    }

    override fun checkVersion(callback: CompletionCallback?) {
        dataSource.delete(callback)
    }

    override fun loadUser(callback: ResultCallback<ACUser>?) {
        dataSource.queryAll(callback)
    }

    override fun refreshUser(callback: ResultCallback<ACUser>?) {
        dataSource.load(callback)
    }

    override fun sendRequest(request: String, callback: CompletionCallback?) {
        dataSource.fetchSetting(request, callback)
    }

    override fun signIn(username: String?, password: String?, callback: CompletionCallback?) {
        dataSource.findSetting(username, password, callback)
    }

}
