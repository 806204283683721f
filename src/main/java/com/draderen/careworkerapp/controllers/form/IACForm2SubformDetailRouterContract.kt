/*
 * Lets a router satisfy IACForm2Contract.Router by giving every inherited navigation method an
 * empty default body. Calls such as openForm, openPicker or startDrawing do nothing unless an
 * implementer overrides them. The one abstract member is openSubformDetail, which each implementer
 * must supply.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.core.data.model.AutocompleteItem
import java.io.File

interface IACForm2SubformDetailRouterContract : IACForm2Contract.Router {
    override fun openForm(field: ACForm2Field, form: ACForm2) {}

    override fun openSubmission(
        field: ACForm2Field,
        form: ACForm2,
        submission: ACForm2Submission?,
    ) {}

    override fun openFieldValue(field: ACForm2Field, value: IACForm2SubmissionFieldValue?) {}

    override fun openSignature(field: ACForm2Field, text: String?) {}

    override fun openFieldEditor(
        field: ACForm2Field,
        form: ACForm2,
        submission: ACForm2Submission?,
        autocompleteText: String?,
        position: Int?,
        isForegroundAsync: Boolean,
    ) {}

    override fun openFile(file: File) {}

    override fun openPicker(field: ACForm2Field, existingVersionId: String?, path: String, items: List<AutocompleteItem>?, isForegroundAsync: Boolean) {}

    override fun openNote(field: ACForm2Field, fileName: String) {}

    override fun startDrawing(field: ACForm2Field, fileName: String, position: Int?, fileId: String?, autocompleteText: String?) {}

    override fun openScoreEntry(
        field: ACForm2Field,
        position: Int?,
        submission: ACForm2Submission?,
    ) {}

    override fun openTextEntry(field: ACForm2Field, result: String?, optionsList: ArrayList<AutocompleteItem>, listOfJsonObject: List<AutocompleteItem>?) {}

    /**
     * Position picks the subform entry to open; this is the only method an implementing class is
     * forced to write.
     */
    fun openSubformDetail(position: Int)
}
