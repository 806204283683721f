package app.view.extensions

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/** Tints the drawable with the given color. */
fun Drawable.tint(@ColorInt color: Int) {
    setTint(color)
}
