/*
 * Loads an image from a URL into an ImageView through GlideImageUtil, using the default
 * placeholder.
 */
package app.view.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.image2.GlideImageUtil
import app.image2.ImageLoadCallback
import app.res.ids.ImageDefaults
import com.bumptech.glide.load.engine.GlideException

fun ImageView.loadImage(url: String?) {
    // A null or empty url starts no load, so the view keeps its current drawable.
    if (!url.isNullOrEmpty()) {
        GlideImageUtil.loadImage(
            url,
            this,
            object : ImageLoadCallback {
                override fun onLoadFailed(e: GlideException?) {}

                override fun onResourceReady(drawable: Drawable?) {
                    // this@loadImage names the ImageView, because plain this here is the callback
                    // object.
                    this@loadImage.setImageDrawable(drawable)
                }
            },
            ImageDefaults.placeholder
        )
    }
}
