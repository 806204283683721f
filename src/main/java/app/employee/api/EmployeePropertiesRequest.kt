package app.employee.api

import callback.ResultCallback
import app.http.HttpRequestAdapter
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.user.UserProperties
import java.util.Locale

class EmployeePropertiesRequest(params: RequestContext, tag: Any?) : HttpRequestAdapter(params, tag) {
    /**
     * Returns a formatted *employees/{userID}/properties* API Path
     *
     * @param userId Employee ID
     * @return Formatted API path
     */
    private fun formatPropertiesPath(userId: Int): String {
        // Locale.US keeps the number in ASCII digits whatever the device locale; userId 42 gives
        // "api/v1/employees/42/properties".
        return String.format(Locale.US, "api/v1/employees/%s/properties", userId)
    }

    /**
     * Requests the user properties through an Http Object Request
     *
     * @param userId   User ID
     * @param callback Result object
     */
    fun fetchProperties(userId: Int, callback: ResultCallback<UserProperties?>) {
        getObjectRequest(UserProperties::class.java, formatPropertiesPath(userId), null, callback)
    }

    companion object
}
