package com.draderen.careworkerapp.views.drafts

import android.view.View
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission

/**
 * Receives the menu button of a draft row, with the button as the menu's anchor.
 */
interface DraftActionListener {
    fun showDraftMenu(view: View, draft: ACForm2Submission)
}
