/*
 * Holds a print job's status and an optional result, read from JSON.
 */
package com.draderen.careworkerapp.data_legacy.model.printing

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class PrintJobDetails(@SerializedName(STATUS) var status: String,
                      @SerializedName(RESULT) var result: String?) : BaseModel() {

    companion object {
        internal const val STATUS = "status"
        internal const val RESULT = "result"

        /**
         * Known status values; status is a plain String, so other server values are kept
         * unchanged.
         */
        internal const val SUCCESS = "SUCCESS"
        internal const val FAILURE = "FAILURE"
        internal const val PENDING = "PENDING"
    }
}
