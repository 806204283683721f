/*
 * Maps the app_env, infra_env and region JSON keys to three non-null strings through Gson, with
 * the key names kept as companion constants.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName

data class EnvironmentConfig(
    @SerializedName(APP_ENV)
    val appEnvironment: String,

    @SerializedName(INFRA_ENV)
    val infraEnvironment: String,

    @SerializedName(REGION)
    val region: String,
) {
    companion object {
        const val APP_ENV = "app_env"
        const val INFRA_ENV = "infra_env"
        const val REGION = "region"
    }
}
