/*
 * Forwards a signed-in user's details to a background job that fetches that user's properties and
 * logs them as a profile event. buildWorkRequest packs the user fields and server name into
 * WorkManager input data and requires a network connection. doWork reads that data back, calls
 * fetchProperties, stores the returned properties in the user context and passes them with the
 * user fields to the profile logger. A flag in userSettings stops the fetch from repeating while
 * the feature flag is on.
 */
package com.draderen.careworkerapp.helpers.data.session.workers

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.data.model.ValueHolder
import app.employee.api.EmployeePropertiesRequest
import app.services.ApplicationServices
import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.data_legacy.model.user.UserProperties
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import javax.inject.Inject
import logging2.LoggerProvider

class UserPropertiesWorker : Worker{

    @Inject
    lateinit var adapter: EmployeePropertiesRequest
    @Inject
    lateinit var userContext:ACUserContext
    @Inject
    lateinit var deviceSettings:ACDeviceSettings
    @Inject
    lateinit var userSettings:ACUserSettings

    /**
     * Used when WorkManager builds the worker from only a context and parameters; the lateinit
     * fields are filled by the auth service's injector before doWork can touch them.
     */
    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams) {
        ApplicationServices.getAuthService().inject(this)
    }

    /**
     * Takes every dependency directly, so the worker can be built without going through the
     * injector.
     */
    constructor(
        context: Context,
        workerParams: WorkerParameters,
        adapter: EmployeePropertiesRequest,
        userContext: ACUserContext,
        deviceSettings: ACDeviceSettings,
        userSettings: ACUserSettings
    ) : super(context, workerParams) {
        this.adapter = adapter
        this.userContext = userContext
        this.deviceSettings = deviceSettings
        this.userSettings = userSettings

    }
    companion object {
        /**
         * Only the worker reads these keys back, so they must match the strings used in doWork; a
         * null externalId is stored as 0.
         */
        private fun buildInputData(
            user: ACUser,
            serverName: String
        ): Data = Data.Builder()
            .putInt("user_properties.external_user_id", user.id.toInt())
            .putInt("user_properties.user_id", user.externalId?.toInt() ?: 0)
            .putInt("user_properties.user_guid", user.guid.toInt())
            .putString("user_properties.user_email", user.email)
            .putString("user_properties.full_name", user.fullName)
            .putString("user_properties.user_role", user.role)
            .putString("user_properties.server_name", serverName)
        .build()

        /**
         * A one-time request with a CONNECTED network constraint, so WorkManager holds it until
         * the device has a network connection.
         */
        fun buildWorkRequest(
            user: ACUser,
            serverName: String
        ): WorkRequest = OneTimeWorkRequestBuilder<UserPropertiesWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setInputData(buildInputData(user, serverName))
            .build()
    }

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        // Falls back to 0 when the key is absent from the input data.
        val externalUserId = inputData.getInt("user_properties.external_user_id", 0)
        // The condition reduces to "flag off, or properties not yet retrieved": with the flag off
        // the fetch runs on every call, and with it on only until isUserPropertiesRetrieved
        // becomes true.
        if(!isEnabled(FeatureFlag2.USER_PROPERTIES_FLAG) || !userSettings.isUserPropertiesRetrieved && isEnabled(FeatureFlag2.USER_PROPERTIES_FLAG)) {
            adapter.fetchProperties(externalUserId, object : ResultCallback<UserProperties?> {
                override fun error(e: Throwable?) {
                    if (e != null) {
                        LoggerProvider.getLogger().error("UserPropertiesWorker", e)
                    }
                }

                // The returned properties are first written into userContext.settings and then
                // read back as a map for the event.
                override fun onResult(holder: ValueHolder<UserProperties?>) {

                    userContext.settings.properties = holder.value
                    val properties =  userContext.settings.properties.asMap()

                    ApplicationServices.getInstance().profile.logEvent(inputData.getInt("user_properties.user_id", 0),
                        inputData.getInt("user_properties.user_guid", 0),
                        inputData.getString("user_properties.user_email") ?: "",
                        inputData.getString("user_properties.full_name") ?: "",
                        inputData.getString("user_properties.user_role"),
                        inputData.getStringArray("user_properties.permissions").orEmpty().toList(),
                        inputData.getString("user_properties.server_name"),
                        deviceSettings.region,
                        properties)
                }
            })
            // Set right after fetchProperties is called, so it does not wait for onResult or
            // error.
            userSettings.isUserPropertiesRetrieved = true
        }
        // Success is returned in every case; a fetch error only reaches the logger.
        return Result.success()
    }
}
