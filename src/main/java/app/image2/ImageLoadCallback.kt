package app.image2

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException

/**
 * Told how a GlideImageUtil load ends.
 */
interface ImageLoadCallback {

    fun onLoadFailed(e: GlideException?)

    fun onResourceReady(resource: Drawable?)

    /**
     * Called as a load is started.
     */
    fun onLoadStarted() {}
}
