/*
 * Print request body made of a job type string and a data payload typed Any.
 */
package com.draderen.careworkerapp.data_legacy.model.printing

import com.google.gson.annotations.SerializedName

data class PrintJobRequest(@SerializedName(JOB_TYPE) var jobType: String,
                      @SerializedName(DATA) var data: Any) {
    companion object {
        internal const val JOB_TYPE = "job_type"
        internal const val DATA = "data"
        /**
         * These two constants are not fields here; the payload classes use them as their key and
         * default.
         */
        internal const val LIBRARY_NAME = "library_name"
        internal const val MEDISPAN_LIBRARY = "meddbm"
    }
}
