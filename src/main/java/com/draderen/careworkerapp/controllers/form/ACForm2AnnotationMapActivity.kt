/*
 * Landscape screen where the user draws over an optional background image and gets the drawing
 * back as an image file. readIntentExtras takes the output path, title and background from the
 * intent, and initViews binds the canvas. loadBackgroundIfNeeded hands the background to
 * GlideImageUtil with this activity as ImageLoadCallback, and the callbacks resize the canvas to
 * the loaded drawable. The done button writes the canvas through save and finishes with a result
 * code that tells whether a file was written.
 */
package com.draderen.careworkerapp.controllers.form

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.content.res.AppCompatResources
import app.binding.AnnotationBinding
import app.image2.GlideImageUtil
import app.image2.ImageLoadCallback
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivity
import com.draderen.careworkerapp.views.draw.ACAnnotationMapView
import com.draderen.core.util.BitmapUtil
import com.bumptech.glide.load.engine.GlideException
import java.io.File
import java.io.IOException

/**
 * Activity to allow annotations over background images.
 */
class ACForm2AnnotationMapActivity : ACActivity(), ImageLoadCallback {

    private lateinit var binding: AnnotationBinding
    private lateinit var drawingView: ACAnnotationMapView
    /**
     * Path of the output image. It is empty when the extra is missing.
     */
    lateinit var fileName: String
    /**
     * Null when the resource id extra is missing or not positive; see readIntentExtras.
     */
    private var backgroundDrawableResId: Int? = null
    private var backgroundDrawable: String? = null
    lateinit var title: String

    override fun loadBackgroundIfNeeded() {
        super.loadBackgroundIfNeeded()
        // A background given as a string wins over a resource id. With neither, no image is
        // loaded.
        if (backgroundDrawable != null) {
            loadBackground(backgroundDrawable!!)
        } else if (backgroundDrawableResId != null) {
            loadBackground(backgroundDrawableResId!!)
        }
    }

    private fun bindViews() {
        drawingView = binding.annotationCanvas
        drawingView.setBrushColor(Color.BLUE)
        binding.annotationClear.setOnClickListener { v -> onUndoClicked(this, v) }
        binding.annotationDone.setOnClickListener { v -> onSaveClicked(this, v) }
    }

    private fun onUndoClicked(activity: ACForm2AnnotationMapActivity, v: View) {
        activity.drawingView.clear()
    }

    private fun onSaveClicked(instance: ACForm2AnnotationMapActivity, view: View) {
        // An empty canvas finishes with result code 600 and writes no file, so callers can tell
        // this case apart from RESULT_OK and RESULT_CANCELED.
        if (!instance.drawingView.hasContent()) {
            instance.setResult(600)
            instance.finish()
            return
        }
        // On success save finishes with RESULT_OK itself. A write failure or running out of memory
        // while rendering cancels instead.
        try {
            instance.save(instance.drawingView)
        } catch (e: IOException) {
            instance.setResult(Activity.RESULT_CANCELED)
            instance.finish()
        } catch (e: OutOfMemoryError) {
            instance.setResult(Activity.RESULT_CANCELED)
            instance.finish()
        }
    }

    private fun loadBackground(imageDrawable: Any) {
        GlideImageUtil.loadImage(imageDrawable, drawingView, this, R.color.ac_form2_focus)
    }


    /**
     * Sizes the canvas to the drawable's intrinsic size so that it matches the background image.
     */
    private fun applyBackgroundSize(drawable: Drawable) {
        drawingView.setAdjustViewBounds(true)
        val layoutParams = drawingView.layoutParams
        layoutParams.height = drawable.intrinsicHeight
        layoutParams.width = drawable.intrinsicWidth
        drawingView.layoutParams = layoutParams
    }

    override fun onLoadFailed(e: GlideException?) {
        showError(e)
        // After the error is reported, the canvas takes its size from a local white bordered shape
        // in place of the failed image.
        val drawable = AppCompatResources.getDrawable(this, R.drawable.shape_background_white_border)
        if (drawable != null) {
            applyBackgroundSize(drawable)
        }
    }

    override fun onResourceReady(drawable: Drawable?) {
        if (drawable != null) {
            applyBackgroundSize(drawable)
        }
    }

    override fun getLayoutResId() = R.layout.form2_annotation_layout
    override fun configureActionBar(actionBar: ActionBar) {
        // Reads the lateinit title, so readIntentExtras must have run first or Kotlin throws
        // UninitializedPropertyAccessException.
        actionBar.title = title
        actionBar.setHomeAsUpIndicator(R.drawable.close_24dp_white)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        super.readIntentExtras(savedInstanceState)
        fileName = intent.getStringExtra(ACForm2AnnotationMapActivity.getFileNameExtraKey()) ?: ""
        title = intent.getStringExtra(ACForm2AnnotationMapActivity.getTitleExtraKey()) ?: ""
        backgroundDrawable = intent.getStringExtra(ACForm2AnnotationMapActivity.getBackgroundDrawableExtraKey())
        // Example: without the extra, getIntExtra returns -1, and the check below turns it into
        // null. It does the same for 0.
        backgroundDrawableResId = intent.getIntExtra(ACForm2AnnotationMapActivity.getBackgroundDrawableResIdExtraKey(), -1)
        if (backgroundDrawableResId!! <= 0) {
            backgroundDrawableResId = null
        }
    }

    override fun initViews(savedInstanceState: Int) {
        super.initViews(savedInstanceState)
        binding = AnnotationBinding.bind(getContentView())
        // The binding must be set before bindViews, which reads binding.annotationCanvas. The
        // screen is held in landscape either way.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        bindViews()
    }

    /**
     * Saves the drawn view as an image file and returns the result to the caller.
     */
    @Throws(IOException::class, OutOfMemoryError::class)
    fun save(view: View) {
        val imgFile = File(fileName)
        // The launching intent is returned as the result data, so the caller gets its own extras
        // back.
        val intent = intent
        // The white background is set before rendering so that blank areas come out white in the
        // saved image.
        view.isDrawingCacheEnabled = true
        view.setBackgroundColor(Color.WHITE)
        BitmapUtil.saveViewAsImage(view, imgFile, null)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        fun getTitleExtraKey(): String = TITLE_EXTRA
        fun getFileNameExtraKey(): String = FILE_NAME_EXTRA
        fun getBackgroundDrawableExtraKey(): String = BACKGROUND_DRAWABLE
        fun getBackgroundDrawableResIdExtraKey(): String = BACKGROUND_DRAWABLE_RES_ID

        /**
         * Drawing data handed in by the form with the background; the drawing screen does not read
         * it back.
         */
        val EXTRA_ANNOTATION_DATA = ACForm2AnnotationMapActivity::class.java.simpleName + ".AnnotationDataExtra"

        /**
         * Each extra key is prefixed with the class's simple name to keep it distinct from other
         * activities' extras.
         */
        private val TITLE_EXTRA = ACForm2AnnotationMapActivity::class.java.simpleName + ".TitleExtra"
        private val FILE_NAME_EXTRA = ACForm2AnnotationMapActivity::class.java.simpleName + ".FileNameExtra"
        private val BACKGROUND_DRAWABLE = ACForm2AnnotationMapActivity::class.java.simpleName + ".BackgroundDrawable"
        private val BACKGROUND_DRAWABLE_RES_ID = ACForm2AnnotationMapActivity::class.java.simpleName + ".BackgroundDrawableResIdExtra"
    }
}
