/*
 * Holds everything the entry details screen draws: the current entry, its form, paging flags,
 * scroll offset and the full-screen image state. Image mode is derived from imageState rather than
 * stored separately.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission

data class SubformEntryDetailsUiData(
    val submission: ACForm2Submission?,
    val hasPreviousEntries: Boolean,
    val hasNextEntries: Boolean,
    val entry: SubFormEntryDetails,
    val subform: ACForm2,
    val scrollOffset: Int = 0,
    val imageState: SubformEntryImageFullScreenState = SubformEntryImageFullScreenState.NotSelected
) {

    /**
     * Whether we are currently showing a single image.
     */
    val hasSelectedImage : Boolean
        get() = imageState !is SubformEntryImageFullScreenState.NotSelected
}
