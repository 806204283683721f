/*
 * Starts or reopens a drawing for an image form field, with every screen change made through the
 * router. openOrUploadDrawing looks at the field's current value. If the value names a file, it
 * opens that file. If it does not, uploadDrawing asks the router to start a drawing with a
 * timestamped PNG name. That drawing starts from either a supplied file path or a preview drawable
 * chosen by drawableForBodyPart, and the canvas size comes from the drawing settings' background.
 * When router is null, every router call is skipped silently.
 */
package app.form.field

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2FieldPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.controllers.form.IACForm2FieldValueChangeListener
import com.draderen.careworkerapp.controllers.form.IACForm2Manager
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingDrawing
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionImageFieldValue
import app.form.field2.IACForm2MediaFieldView
import app.text.util.KeyStringMatcher
import java.io.File

/**
 * Presenter for image field.
 */
class ImageFieldPresenter(
    mediaFieldView: IACForm2MediaFieldView<String, ACForm2SubmissionImageFieldValue>?,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: KeyStringMatcher,
    listener: IACForm2FieldValueChangeListener?,
    validator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String, ACForm2SubmissionImageFieldValue>(
    mediaFieldView,
    field,
    form2Manager,
    keyStringMatcher,
    listener,
    validator = validator,
    router = router
) {
    fun uploadDrawing(bodyPart: String?, drawingFilePath: String?) {
        // Built from epoch milliseconds, so drawings started in different milliseconds get
        // different names.
        val drawingFileName = "drawing-" + System.currentTimeMillis() + ".png"
        // Only the exact string "uploaded" uses drawingFilePath as the source, with no preview id.
        // Null or any other value picks a preview drawable and drops drawingFilePath.
        if (bodyPart == "uploaded") {
            val file = router
            file?.startDrawing(
                field,
                drawingFileName,
                null,
                drawingFilePath,
                canvasSize
            )
        } else {
            val previewId = drawableForBodyPart(bodyPart)
            val file = router
            file?.startDrawing(
                field,
                drawingFileName,
                previewId,
                null,
                canvasSize
            )
        }
    }


    /**
     * "body" and "feet" get their own images. Null or any other string falls back to the generic
     * preview shape.
     */
    fun drawableForBodyPart(bodyPart: String?): Int {
        return when (bodyPart) {
            "body" -> {
                R.drawable.map_body_injury
            }

            "feet" -> {
                R.drawable.map_feet
            }

            else -> {
                R.drawable.shape_form_draw_preview
            }
        }
    }

    /**
     * Hard cast: any other setting type makes this throw, so it only suits drawing fields.
     */
    fun getDrawingSettings(): ACSettingDrawing {
        val settings = field.fieldSetting
        return settings as ACSettingDrawing
    }

    /**
     * The size of the drawing's background image, handed to the drawing screen; null when the
     * settings name no background.
     */
    private val canvasSize: String?
        get() = (this.field.fieldSetting as? ACSettingDrawing)?.background?.size

    /**
     * A saved value takes priority. A non-blank name whose file no longer exists does nothing at
     * all: it neither opens a file nor starts a new drawing.
     */
    fun openOrUploadDrawing(bodyPart: String?, drawingFilePath: String?) {
        val value = getValue()
        val imageFieldValue = value as? ACForm2SubmissionImageFieldValue
        val imageFileName = imageFieldValue?.value
        if (imageFileName?.isNotBlank() == true) {
            val file = File(imageFileName)
            if (file.exists()) {
                router?.openFile(file)
            }
        } else {
            uploadDrawing(bodyPart, drawingFilePath)
        }
    }
}
