/*
 * Shows a signature image for a form field, using a picture layout created as the view's content.
 * applyState finds the image view and sets the label, instructions, touch listener and state
 * display. displayValue loads the presenter's image path through Glide, and the load callbacks
 * switch the focus animation and enable the buttons. Touch-ups on the clear, edit and image views
 * clear the signature (deleting its file), start drawing or open the signature. showProgress
 * clears the old signature first, and hideProgress restores the label and commits the presenter's
 * value.
 */
package com.draderen.careworkerapp.views.form.fields

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2FieldSignaturePresenter
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionImageFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.picture.ACForm2PictureLayout
import com.bumptech.glide.load.engine.GlideException
import app.form.field2.IACForm2MediaFieldView
import app.image2.GlideImageUtil
import app.image2.ImageLoadCallback
import com.draderen.core.util.StringUtils2
import app.ui.hideKeyboard
import java.io.File

class ACForm2SignatureView(context: Context): ACForm2FieldView<String, ACForm2FieldSignaturePresenter, ACForm2SubmissionImageFieldValue>(context),
    IACForm2MediaFieldView<String, ACForm2SubmissionImageFieldValue>, View.OnTouchListener, ImageLoadCallback {

    /**
     * Created in createContent; every later use goes through a safe call, so these steps do
     * nothing before content exists.
     */
    private var pictureLayout: ACForm2PictureLayout? = null
    private var imageView: ImageView? = null

    override fun applyState(state: ACForm2FieldState) {
        pictureLayout?.setDisplayForState(state)

        // imageView is looked up only here, so loadImage does nothing until applyState has run.
        imageView = pictureLayout?.findViewById<View>(R.id.form2_picture_image) as ImageView

        // Starts with the active placeholder; setFieldDisabled later swaps in the disabled one
        // when there is no value.
        setBackgroundPlaceHolder(true)

        pictureLayout?.let {
            presenter?.label?.let { label -> it.setLabel(label) }
            presenter?.getInstructions()?.let { leftHelperLabel -> it.setLeftHelperLabel(leftHelperLabel) }
            it.setTouchListener(this)
            it.setDisplayForState(state)
        }
    }

    override fun createContent() {
        pictureLayout = ACForm2PictureLayout(context)
        setContentView(pictureLayout as View)
    }

    /**
     * The argument is not read. The presenter's current value drives the display, so
     * displayValue(null) after clearing shows whatever the presenter now holds.
     */
    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        presenter?.value?.let {
            val imageFieldValue = it as ACForm2SubmissionImageFieldValue

            // The layout gets an empty string when there is no path, but an image load is started
            // only for a non-blank path.
            pictureLayout?.value = imageFieldValue.value ?: ""

            val imageValue = imageFieldValue.value
            if (imageValue != null && !StringUtils2.isBlank(imageValue)) {
                loadImage(imageFieldValue.value)
            }
        }
    }

    override fun hideProgress() {
        presenter?.label?.let {
            pictureLayout?.setLabel(it)
        }

        // Commits whatever value the presenter holds once the capture finishes.
        presenter?.commitValue()

    }

    override fun showMessage(resId: Int) {
        pictureLayout?.let {
            it.showError(context.getString(resId))
        }
    }

    fun loadImage(imagePath: Any?) {
        imageView?.let {
            GlideImageUtil.loadImage(imagePath, it, this, R.color.ac_form2_focus)
        }
    }

    override fun onLoadFailed(e: GlideException?) {
        // A failed load turns the focus animation off, while the buttons still follow only the
        // field's disabled flag.
        updateLayoutState(false)
    }

    override fun onResourceReady(drawable: Drawable?) {
        val field = presenter?.value
        // The focus animation runs only when the presenter has a value and the field is not
        // disabled.
        val imageReady = field != null && field.hasValue() && !this.field.isDisabled
        updateLayoutState(imageReady)
    }

    private fun updateLayoutState(imagePresent: Boolean) {
        pictureLayout?.setFocusAnimation(imagePresent)
        pictureLayout?.setButtonsEnabled(!field.isDisabled)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        // Returning true for the non-up events consumes the whole gesture, so the up event reaches
        // this listener, and only that up event acts.
        if (event == null || event.action != MotionEvent.ACTION_UP)
            return true

        pictureLayout?.requestFocus()

        hideKeyboard()

        if (null == v) {
            return true
        }
        // Which action runs depends on which child view of the picture layout received the touch.
        when (v.id) {
            R.id.form2_picture_clear_btn -> clearSignature()
            R.id.form2_picture_edit_btn -> presenter?.startDrawing()
            R.id.form2_picture_image -> presenter?.openSignature()
        }

        return true
    }

    /**
     * Does nothing when there is no stored path; otherwise it deletes the file if it exists,
     * empties the value and shows the active placeholder.
     */
    private fun clearSignature() {
        val imageFieldValue = presenter?.value as? ACForm2SubmissionImageFieldValue

        val imagePath = imageFieldValue?.value

        if (imagePath != null) {
            val file = File(imagePath)
            if (file.exists()) {
                file.delete()
            }

            presenter?.setRawValue(null)
            // displayValue reads the presenter rather than its argument, so after the value was
            // set to null it finds nothing to load.
            displayValue(null)
            setBackgroundPlaceHolder(true)
        }
    }

    private fun setBackgroundPlaceHolder(blueBackground: Boolean) {
        // true selects the active signature placeholder and false the disabled one.
        if(blueBackground) {
            pictureLayout?.setBackgroundImage(R.drawable.android_placeholder_signature)
        } else {
            pictureLayout?.setBackgroundImage(R.drawable.android_placeholder_signature_disabled)
        }

    }

    override fun onLoadStarted() {
    }

    override fun showProgress() {
        // Starting a new capture first deletes and clears any existing signature.
        clearSignature()
    }

    override fun showEmptyState() {}

    override fun hideEmptyState() {}

    override fun onMediaSelected(path: String) {
    }

    override fun onMediaCancelled() {
    }

    override fun clearFields() {
        pictureLayout?.resetDisplay()
    }

    override fun onFieldBound() {
    }

    override fun setFieldDisabled(view: View) {
        super.setFieldDisabled(view)

        pictureLayout?.setDisplayForState(ACForm2FieldState.DISABLED)
        // A disabled field with a signature keeps its image, and only an empty one shows the
        // disabled placeholder.
        if (presenter?.value?.hasValue() == false) {
            setBackgroundPlaceHolder(false)
        }


    }
}
