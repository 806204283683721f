package app.form.field2

import com.draderen.careworkerapp.controllers.form.ACForm2FieldPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.controllers.form.IACForm2FieldValueChangeListener
import com.draderen.careworkerapp.controllers.form.IACForm2Manager
import com.draderen.careworkerapp.controllers.form.IACForm2SubformDetailRouterContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionImageFieldValue
import app.text.util.AndroidStringResolver
import java.io.File

class ImageFieldPresenter(
    private val valueCallback: IACForm2MediaFieldView<String, ACForm2SubmissionImageFieldValue>?,
    field: ACForm2Field,
    form2Manager: IACForm2Manager,
    keyStringMatcher: AndroidStringResolver,
    listener: IACForm2FieldValueChangeListener?,
    validator: IACForm2FieldValidator?,
    router: IACForm2Contract.Router?
) : ACForm2FieldPresenter<String, ACForm2SubmissionImageFieldValue>(
    valueCallback, field, form2Manager, keyStringMatcher, listener, validator = validator, router = router
) {
    /**
     * Each call builds a new timestamped file name, so captures never overwrite each other; with
     * no router nothing happens.
     */
    fun takePicture() {
        "picture-${System.currentTimeMillis()}.png".run {
            router?.openNote(field, this)
        }
    }

    fun openOrCapturePicture() {
        val path = (value as? ACForm2SubmissionImageFieldValue)?.value
        // A missing or blank path starts a capture, but a stored path whose file no longer exists
        // does nothing.
        if (!path.isNullOrBlank()) {
            File(path)
                .takeIf { it.exists() }
                ?.run {
                    router?.openFile(this)
                }
        } else {
            takePicture()
        }
    }

    fun openImageDetails() {
        // Subform submissions open the subform detail instead of the image, and only when the
        // router supports subform routing.
        if (form2Manager.submission.isSubformSubmission) {
            (router as? IACForm2SubformDetailRouterContract)?.openSubformDetail(field.id)
        } else {
            (value as? ACForm2SubmissionImageFieldValue)
                ?.value
                ?.run {
                    valueCallback?.openFullScreen(this)
                }
        }
    }
}
