package app.form.field2

import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue

/**
 * A form field view that shows a picture, drawing or signature file. Each view overrides the
 * calls that apply to its kind of media.
 */
interface IACForm2MediaFieldView<T, F : IACForm2SubmissionFieldValue?> : IACForm2FieldContract.View<T, F> {

    /**
     * Shows the stored image at path on its own screen.
     */
    fun openFullScreen(path: String) {}

    fun onMediaSelected(path: String) {}

    fun onMediaCancelled() {}

    fun onClearRequested() {}
}
