/*
 * Print payload naming one medication by id, with a library name that defaults to
 * PrintJobRequest's MEDISPAN_LIBRARY.
 */
package com.draderen.careworkerapp.data_legacy.model.printing

import com.google.gson.annotations.SerializedName

data class MonoGraphJobData(@SerializedName(MEDICATION_ID) var medicationId: Int,
                            @SerializedName(PrintJobRequest.LIBRARY_NAME) var libraryName: String = PrintJobRequest.MEDISPAN_LIBRARY) {
    companion object {
        private const val MEDICATION_ID = "medication_id"
    }
}
