/*
 * Pairs a form definition with its draft submission, or null when no draft exists.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission

data class PreparedForm(
    val form: ACForm2,
    val draft: ACForm2Submission?,
)
