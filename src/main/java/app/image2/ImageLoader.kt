package app.image2

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Loads an image (a URL, resource id or file) into an ImageView and tells the listener how the
 * load ended.
 */
interface ImageLoader {

    /**
     * placeholderId is shown when data is null; placeholder is the colour of the loading spinner.
     */
    fun load(data: Any?, placeholderId: Int?, imageView: ImageView, placeholder: Int, listener: Listener)

    interface Listener {
        fun onSuccess(drawable: Drawable)

        fun onError(e: Exception)
    }
}
