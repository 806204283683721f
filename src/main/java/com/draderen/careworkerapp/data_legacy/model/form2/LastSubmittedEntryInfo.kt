/*
 * Turns a submission's creator and creation time into display strings for a last-entry summary.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import app.datetime.LocalizedDateFormatter

data class LastSubmittedEntryInfo(
    val userName: String,
    val date: String
) {
    companion object {
        /**
         * A null creator or name, or a null formatted date, becomes "-".
         */
        fun createWith(lastSubmission: ACForm2Submission) = run {
            val userName = lastSubmission.createUser?.userName ?: "-"
            val date = LocalizedDateFormatter.formatDateTime(lastSubmission.createdDate) ?: "-"

            LastSubmittedEntryInfo(userName = userName, date = date)
        }
    }
}
