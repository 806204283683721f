/*
 * These are the account calls a data source must answer. Each call reports through an optional
 * callback instead of a return value.
 */
package app.user.config2

import callback.CompletionCallback
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.user.ACUser

/**
 * The user calls that UserRepository hands to its data source.
 */
interface BaseDataSource {

    /**
     * username and password may be null here.
     */
    fun authenticate(username: String?, password: String?, callback: ResultCallback<ACUser>?)

    fun checkVersion(callback: CompletionCallback?)

    fun loadUser(callback: ResultCallback<ACUser>?)

    fun refreshUser(callback: ResultCallback<ACUser>?)

    fun sendRequest(request: String, callback: CompletionCallback?)

    fun signIn(username: String?, password: String?, callback: CompletionCallback?)
}
