/*
 * Adapts an ImageView as a view target: the drawable is read from and written to the wrapped view,
 * and equality and hashing rest on that view alone.
 */
package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A [ViewTarget] backed by an [ImageView].
 */
open class ImageViewTarget(override val view: ImageView) : ViewTarget<ImageView>() {
    override val drawable: Drawable?
        get() = view.drawable

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    /**
     * Any ImageViewTarget, subclasses included, equals another when both wrap equal views.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ImageViewTarget) {
            return false
        }
        if (view != other.view) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return view.hashCode()
    }

    override fun toString(): String {
        return "ImageViewTarget(view=$view)"
    }
}
