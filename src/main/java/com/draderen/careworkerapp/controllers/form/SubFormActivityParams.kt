/*
 * Serializable bundle of everything SubFormActivity needs, passed through createIntent and read
 * back in readExtras. Creating it marks any supplied draft submission as a draft.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import java.io.Serializable

data class SubFormActivityParams(
    val subForm: ACForm2,
    val draft: ACForm2Submission? = null,
    val clientId: Int,
    val parentFieldId: Int = -1,
    val parentSubmissionUuid: String = "",
    val parentSubmissionId: Int? = null,
    /**
     * Flag indicating if the form is triggered from form history
     */
    val isFromFormHistory: Boolean = false,
) : Serializable {
    init {
        draft?.isDraft = true
    }
}
