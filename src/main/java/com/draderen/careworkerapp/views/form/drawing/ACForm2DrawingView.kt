/*
 * A form field view for a drawing answer. createContent builds an ACForm2DrawingLayout, applyState
 * finds its image view and registers this view as the touch listener, and onFieldBound reads the
 * drawing settings and shows the background image. Touches on the image, edit or clear buttons go
 * either to the presenter or to clearImage, which deletes the local drawing file and clears the
 * stored value. Images load through GlideImageUtil with this view as the callback; setImage
 * disables the action buttons until onResourceReady or onLoadFailed enables them again through
 * setLoadingState.
 */
package com.draderen.careworkerapp.views.form.drawing

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.form.field.ImageFieldPresenter
import app.form.field2.IACForm2MediaFieldView
import app.image2.GlideImageUtil
import app.image2.ImageLoadCallback
import app.ui.hideKeyboard
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionImageFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.bumptech.glide.load.engine.GlideException
import java.io.File

class ACForm2DrawingView(context: Context) : ACForm2FieldView<String, ImageFieldPresenter, ACForm2SubmissionImageFieldValue>(context), IACForm2MediaFieldView<String, ACForm2SubmissionImageFieldValue>, View.OnTouchListener, ImageLoadCallback {

    var imageType: String? = null
    var imageUrl: String? = null
    private var imageView: ImageView? = null
    private var drawingLayout: ACForm2DrawingLayout? = null

    companion object {
    }

    // Deletes the local drawing file, if any, and shows the background image again
    private fun clearImage() {
        // The stored value is a file path. With no value, nothing is deleted or cleared and only
        // the loading state is reset.
        val fileName = (presenter?.value as? ACForm2SubmissionImageFieldValue)?.value

        if (fileName != null) {
            val file = File(fileName)

            if (file.exists()) {
                // The background is reloaded before the file is removed, so the field shows the
                // blank image again.
                restoreImage()
                file.delete()
            }

            presenter?.setRawValue(null)
            displayValue(null)
        }
        setLoadingState(false)
    }

    private fun restoreImage() {
        // Type "uploaded" loads from imageUrl and is skipped when that URL is null; any other
        // type, including null, asks the presenter for a drawable.
        if (imageType == "uploaded") {
            imageUrl?.let { setImage(it) }
        } else {
            setImage(presenter?.drawableForBodyPart(imageType))
        }
    }

    private fun editImage() {
        presenter?.uploadDrawing(imageType, imageUrl)
    }

    private fun setLoadingState(isLoading: Boolean) {
        // Shows or hides the clear button according to isLoading, and always enables the edit
        // button and image again.
        drawingLayout?.let {
            it.setProgressVisible(isLoading)
            it.setActionButtonsEnabled(true)
        }
    }

    private fun setImage(`object`: Any?) {
        drawingLayout?.let {
            it.setActionButtonsEnabled(false)
        }
        showImage(`object`)
    }

    override fun showProgress() {
        clearImage()
    }

    fun showImage(`object`: Any?) {
        val resourceId = R.color.ac_form2_focus
        // Nothing loads until applyState has set imageView; R.color.ac_form2_focus is passed to
        // the loader together with the image.
        imageView?.let { GlideImageUtil.loadImage(`object`, it, this, resourceId) }
    }

    override fun hideProgress() {
        presenter?.label?.let { drawingLayout?.setLabel(it) }
        presenter?.commitValue()
    }

    override fun showMessage(stringId: Int) {
        drawingLayout?.showError(context.getString(stringId))
    }

    override fun applyState(state: ACForm2FieldState) {
        imageView = drawingLayout?.findViewById<View>(R.id.form2_drawing_image) as ImageView

        drawingLayout?.let {
            presenter?.label?.let { label -> it.setLabel(label) }
            presenter?.getInstructions()?.let { instructions -> it.setLeftHelperLabel(instructions) }
            it.setDisplayForState(state)
            it.setTouchListener(this)
        }
    }

    override fun onLoadFailed(e: GlideException?) {
        setLoadingState(false)
    }

    override fun onLoadStarted() {}


    override fun onResourceReady(resource: Drawable?) {
        // After a load, the clear button is shown only when the field holds a value. For example,
        // a loaded background image with no drawing leaves it hidden.
        val isLoadingComplete = presenter?.value?.hasValue() == true
        setLoadingState(isLoadingComplete)
    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        (value as? ACForm2SubmissionImageFieldValue)?.let {
            // A null path reaches the layout as an empty string, which the layout stores as no
            // file; values that are not image values are ignored.
            drawingLayout?.value = it.value ?: ""

            it.value?.let {media ->
                if (!media.isBlank()) {
                    showImage(media)
                }
            }
        }
    }

    override fun createContent() {
        drawingLayout = ACForm2DrawingLayout(context)
        setContentView(drawingLayout as View)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Acts only on finger release and returns true for every event, so the touched view never
        // gets its own click handling.
        if (event?.action == MotionEvent.ACTION_UP) {

            drawingLayout?.requestFocus()
            hideKeyboard()

            view?.let {
                when (it.id) {
                    R.id.form2_drawing_image -> presenter?.openOrUploadDrawing(imageType, imageUrl)
                    R.id.form2_drawing_edit_btn -> editImage()
                    R.id.form2_drawing_clear_btn -> clearImage()
                    else -> {}
                }
            }

        }
        return true
    }

    override fun onFieldBound() {
        presenter?.getDrawingSettings()?.let {
            imageType = it.imageType
            imageUrl = it.background?.src
        }
        // Runs after the settings are read, so restoreImage uses the bound field's image type and
        // URL.
        restoreImage()
    }

    override fun setFieldDisabled(view: View) {}

    override fun onMediaSelected(path: String) {}

    override fun onMediaCancelled() {}

    override fun showEmptyState() {}

    override fun hideEmptyState() {}

    override fun clearFields() {
        drawingLayout?.reset()
    }
}
