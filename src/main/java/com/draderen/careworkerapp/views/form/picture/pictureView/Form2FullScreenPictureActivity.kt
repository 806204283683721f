/*
 * Shows one picture full screen from a path passed in the intent. createIntent stores the path
 * under a key built from this class name. readExtras reads the path back and throws
 * ACActivityMissingDataException when it is absent. onLayoutInflated binds the layout, loads the
 * path with Glide into the photo view and wires the close button to finish. A failed load is
 * reported through showError.
 */
package com.draderen.careworkerapp.views.form.picture.pictureView

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import app.binding.FullScreenPhotoBinding
import app.image2.GlideImageUtil
import app.image2.ImageLoadCallback
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivity
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.bumptech.glide.load.engine.GlideException

class Form2FullScreenPictureActivity : ACActivity(), ImageLoadCallback {

    /**
     * Assigned in onLayoutInflated; any access before that throws.
     */
    private lateinit var binding: FullScreenPhotoBinding

    /**
     * Non-null once readExtras has returned without throwing.
     */
    private var path: String? = null

    override fun getLayoutId(): Int =
        R.layout.activity_form2_full_screen_picture

    override fun onLoadFailed(e: GlideException?) {
        showError(e)
    }

    override fun onResourceReady(resource: Drawable?) {

    }

    @Throws(Exception::class)
    override fun readExtras(bundle: Bundle?) {
        super.readExtras(bundle)

        path = bundle?.getString(EXTRA_PATH_KEY)
        if (path == null) {
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }
    }

    @Throws(Exception::class)
    override fun onLayoutInflated(layoutId: Int) {
        super.onLayoutInflated(layoutId)

        // Binds to the already inflated contentView rather than inflating again.
        binding = FullScreenPhotoBinding.bind(contentView)

        GlideImageUtil.loadImage(path, binding.photoView, this, R.color.ac_form2_focus)

        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    companion object IntentBuilder {
        private val TAG = Form2FullScreenPictureActivity::class.java.simpleName
        private val EXTRA_PATH_KEY = TAG + ".path_extra"
        const val MAX_ZOOM_LEVEL = 8

        /**
         * The key matches the one read in readExtras, so a path passed here is found there.
         */
        fun createIntent(context: Context, path: String): Intent {
            val extras = Bundle()
            extras.putString(EXTRA_PATH_KEY, path)
            return Intent(
                context,
                Form2FullScreenPictureActivity::class.java
            ).putExtras(extras)
        }
    }
}
