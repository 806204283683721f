/*
 * Drives a signature field whose value is the path of an image file. openSignature reads the
 * current value and, when the path is null or blank, calls startDrawing, which asks the router to
 * start a drawing with a new PNG file name and a white rectangle background. Otherwise it asks the
 * router to open the existing file. The settings are cast to ACSettingEmpty.
 */
package com.draderen.careworkerapp.controllers.form

import app.form.field2.IACForm2MediaFieldView
import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingEmpty
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionImageFieldValue
import java.io.File

class ACForm2FieldSignaturePresenter(
    view: IACForm2MediaFieldView<String, ACForm2SubmissionImageFieldValue>?,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: AndroidStringResolver,
    defaultValueChangeListener: IACForm2FieldValueChangeListener?, formFieldValidator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String, ACForm2SubmissionImageFieldValue>(
    view, field, form2Manager, keyStringMatcher, defaultValueChangeListener, validator = formFieldValidator, router = router
) {

    fun startDrawing() {
        // The current time in milliseconds keeps names distinct for drawings started in different
        // milliseconds, for example "drawing-<millis>.png".
        val newFileName = "drawing-" + System.currentTimeMillis() + ".png"
        router?.startDrawing(field, newFileName, R.drawable.shape_rectangle_white_signature, label, null)
    }

    override fun getSettings(): ACSettingEmpty? {
        // A null value gives null. Any other settings type makes the cast throw.
        return field.settings as ACSettingEmpty?
    }

    fun openSignature() {
        val fieldValue = value
        val filePath = if (fieldValue is ACForm2SubmissionImageFieldValue) fieldValue.value else null
        if (filePath.isNullOrBlank()) {
            startDrawing()
        } else {
            val file = File(filePath)
            // When the stored path points at a file that no longer exists, nothing happens and no
            // new drawing is started.
            if (file.exists()) {
                router?.openFile(file)
            }
        }
    }
}
