/*
 * Reads a print job identifier from the JSON key "print_job_id" and returns it through
 * printJobId().
 */
package com.draderen.careworkerapp.data_legacy.model.printing

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

class PrintJobResponse(@SerializedName(PRINT_JOB_ID) var printJobId: String) : BaseModel(), HasPrintJobId {

    override fun printJobId(): String {
        return printJobId
    }
    companion object {
        internal const val PRINT_JOB_ID = "print_job_id"
    }
}
