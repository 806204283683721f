/*
 * Shows one form field whose value is a picture path, with optional preview. createContent builds
 * the ACForm2PictureLayout. applyState then finds the image view, decides whether to preview, and
 * registers this view as the layout's touch and click listener. Touch releases on the clear, edit
 * and image controls go to clearPicture or to the presenter's capture calls, and a preview click
 * logs analytics before opening details. Values from the presenter pass through displayValue into
 * the layout and, when non-blank, into a Glide load whose callbacks re-enable the buttons.
 */
package com.draderen.careworkerapp.views.form.picture

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import analytics.AnalyticsHelper
import app.form.field2.IACForm2MediaFieldView
import app.form.field2.ImageFieldPresenter
import app.image2.GlideImageUtil
import app.image2.ImageLoadCallback
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionImageFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.careworkerapp.views.form.picture.pictureView.Form2FullScreenPictureActivity
import com.bumptech.glide.load.engine.GlideException
import java.io.File

/**
 * Pictures have the option of not showing the actual picture in a preview space, therefore
 * we need to specify if we're showing the picture after we have loaded it.
 */
class ACForm2PictureView(
    context: Context,
    var showPicturePreview: Boolean,
) : ACForm2FieldView<String, ImageFieldPresenter, ACForm2SubmissionImageFieldValue>(context),
    IACForm2MediaFieldView<String, ACForm2SubmissionImageFieldValue>,
    View.OnTouchListener,
    ImageLoadCallback,
    View.OnClickListener {
    /**
     * Stays null until createContent runs; every later use goes through a safe call.
     */
    private var pictureLayout: ACForm2PictureLayout? = null
    /**
     * Looked up on each applyState call; showPreview skips the load while this is null.
     */
    private var imageView: ImageView? = null

    /**
     * Deletes the stored file from disk, so the picture is gone and not just hidden. displayValue
     * ignores a null value, so the placeholder set at the end is what visibly empties the layout.
     */
    private fun clearPicture() {
        val field = presenter?.value as? ACForm2SubmissionImageFieldValue
        if (field != null) {
            val path = field.value
            if (path != null) {
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
        presenter?.setRawValue(null)
        displayValue(null as IACForm2SubmissionFieldValue?)
        pictureLayout?.setBackgroundImage(R.drawable.android_placeholder_camera)
    }

    /**
     * Starting progress wipes any earlier picture before the presenter produces a new one.
     */
    override fun showProgress() {
        clearPicture()
    }

    /**
     * When previews are off, no image is loaded, but updateVisibility still receives false so the
     * layout can hide the preview area.
     */
    fun showPreview(path: Any?) {
        if (showPicturePreview) {
            imageView?.let { GlideImageUtil.loadImage(path, it, this, R.color.ac_form2_focus) }
        }

        pictureLayout?.updateVisibility(showPicturePreview)
    }

    /**
     * Refreshes the label before the presenter commits its value.
     */
    override fun hideProgress() {
        presenter?.label?.let { pictureLayout?.setLabel(it) }
        presenter?.commitValue()
    }

    override fun showMessage(messageRes: Int) {
        pictureLayout?.showError(context.getString(messageRes))
    }

    /**
     * Re-enables the buttons and drops the focus highlight, so the user can retry after a failed
     * load.
     */
    override fun onLoadFailed(e: GlideException?) {
        pictureLayout?.setFocusAnimation(false)
        pictureLayout?.setButtonsEnabled(true)
    }

    override fun onLoadStarted() {

    }

    /**
     * The focus animation runs only if the presenter holds a value; with no presenter it falls
     * back to false.
     */
    override fun onResourceReady(resource: Drawable?) {
        pictureLayout?.setFocusAnimation(presenter?.value?.hasValue() ?: false)
        pictureLayout?.setButtonsEnabled(true)
    }

    /**
     * A value of any other type is ignored. A null path is shown as "", and a blank path skips the
     * image load.
     */
    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        (value as? ACForm2SubmissionImageFieldValue)?.let {
            pictureLayout?.value = it.value ?: ""
            if (!it.value.isNullOrBlank()) {
                showPreview(it.value)
            }
        }
    }

    override fun createContent() {
        pictureLayout = ACForm2PictureLayout(context)
        setContentView(pictureLayout as View)
    }

    override fun onClick(view: View) {
        val imageEvent = PageViewEvent.FormImageEvent.viewImage(presenter?.field?.id)
        AnalyticsHelper.trackEvent(
            imageEvent.event,
            imageEvent.extra
        )
        presenter?.openImageDetails()
    }

    override fun onFieldBound() {
    }

    /**
     * Acts only on ACTION_UP and matches the view id. It returns true for every event, including
     * ignored ones, so each touch counts as consumed.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        event?.let {
            if (event.action == MotionEvent.ACTION_UP) {
                view?.let {
                    when (view.id) {
                        R.id.form2_picture_clear_btn -> clearPicture()
                        R.id.form2_picture_edit_btn -> presenter?.takePicture()
                        R.id.form2_picture_image -> presenter?.openOrCapturePicture()
                        else -> {}
                    }
                }
            }
        }
        return true
    }

    override fun setFieldDisabled(view: View) {
    }

    /**
     * The cast needs createContent to have built the layout first.
     */
    override fun applyState(state: ACForm2FieldState) {
        imageView = pictureLayout?.findViewById<View>(R.id.form2_picture_image) as ImageView
        // Outside of the preview state the picture is always shown
        showPicturePreview = showPicturePreview || (state != ACForm2FieldState.PREVIEW)
        // showPicturePreview only ever turns on: false in any state other than PREVIEW becomes
        // true and stays true after returning to PREVIEW.
        pictureLayout?.let { layout ->
            presenter?.getInstructions()?.let { layout.setLeftHelperLabel(it) }
            presenter?.label?.let { layout.setLabel(it) }
            layout.setTouchListener(this)
            layout.setPreviewClickListeners(this)
            layout.setDisplayForState(state)
        }
    }

    /**
     * The new-task flag lets startActivity work when context is not an Activity.
     */
    override fun openFullScreen(path: String) {
        val intent = Form2FullScreenPictureActivity.IntentBuilder.createIntent(context, path).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun showEmptyState() {}

    override fun hideEmptyState() {

    }

    override fun clearFields() {
       pictureLayout?.resetDisplay()
    }
}
