/*
 * Carries one feature flag parsed by Gson from a code/active JSON pair, and converts it into an
 * ACFeature with the same code and active state.
 */
package com.draderen.careworkerapp.data_legacy.model.user.feature

import com.draderen.careworkerapp.data_legacy.model.user.ACFeature
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserFeatureFlag(
    @SerializedName(CODE)
    val code: String,
    @SerializedName(ACTIVE)
    val isActive: Boolean
) : Serializable {
    companion object {
        const val CODE = "code"
        const val ACTIVE = "active"
    }

    fun toACFeatureFlag(): ACFeature{
        return ACFeature(
            this.code,
            this.isActive
        )
    }


}
