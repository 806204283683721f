/*
 * View extensions that disable a view for a time and hide the soft keyboard.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

/**
 * The view is re-enabled by a posted action after duration milliseconds, 2000 by default.
 */
fun View.disableTemporarily(duration: Long = 2000L) {
    isEnabled = false
    // Re-enable the view after the given duration
    postDelayed({ reEnable(this) }, duration)
}

private fun reEnable(view: View){
    view.isEnabled = true
}

fun View.hideKeyboard() {
    if (this.context != null) {
        // The keyboard is hidden only when the view's context is itself an AppCompatActivity; the
        // window token comes from that activity's decor view.
        if (this.context is AppCompatActivity) {
            val inputMethodManager =
                this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                (this.context as AppCompatActivity).window.decorView.windowToken,
                0
            )
        }
    }
}
