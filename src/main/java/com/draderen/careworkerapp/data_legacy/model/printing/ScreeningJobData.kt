/*
 * Print payload pairing a client id with medication strings and a library name.
 */
package com.draderen.careworkerapp.data_legacy.model.printing

import com.google.gson.annotations.SerializedName

/**
 * libraryName has a default but comes before the required medications, so a caller that omits it
 * must pass medications by name.
 */
data class ScreeningJobData(@SerializedName(CLIENT_ID) var clientId: Int,
                            @SerializedName(PrintJobRequest.LIBRARY_NAME) var libraryName: String = PrintJobRequest.MEDISPAN_LIBRARY,
                            @SerializedName(MEDICATIONS) var medications: List<String>) {
    companion object {
        private const val CLIENT_ID = "client_id"
        private const val MEDICATIONS = "medications"
    }
}
