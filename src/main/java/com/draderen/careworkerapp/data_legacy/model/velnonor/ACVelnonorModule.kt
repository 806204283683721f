/*
 * Serializable Gson model for one module name and its string-to-string props, read from the
 * "module" and "props" keys.
 */
package com.draderen.careworkerapp.data_legacy.model.velnonor

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.HashMap

data class ACVelnonorModule(
        @SerializedName(MODULE)
        val module: String,
        @SerializedName(PROPS)
        val props: HashMap<String, String>
) : Serializable {

    companion object {
        const val MODULE = "module"
        const val PROPS = "props"
    }
}
