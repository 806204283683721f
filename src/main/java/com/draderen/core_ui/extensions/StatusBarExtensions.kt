package com.draderen.core_ui.extensions

import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * On Android 15 and above, sets the toolbar height to 112dp and pads its top
 * by the top window inset.
 */
fun applyLargeToolbarInsets(toolbar: View, displayMetrics: DisplayMetrics) {
    applyToolbarInsets(toolbar, 112f, displayMetrics)
}

/**
 * On Android 15 and above, sets the toolbar height to 120dp and pads its top
 * by the top window inset less 12 pixels.
 */
fun applyStandardToolbarInsets(toolbar: View, displayMetrics: DisplayMetrics) {
    // Per the summary above, a top inset of 80px gives 68px of top padding.
    applyToolbarInsets(toolbar, 120f, displayMetrics, -12)
}

private fun applyToolbarInsets(view: View, height: Float, metrics: DisplayMetrics, offset: Int = 0) {
    var topOffset = offset
    // Below Android 15 this returns early, leaving the view's height, padding and listener
    // untouched.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return

    val layoutParams = view.layoutParams
    // Converts dp to pixels and truncates, e.g. 112dp at density 2.0 gives 224px.
    layoutParams.height = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, height, metrics
    ).toInt()
    view.layoutParams = layoutParams

    ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
        val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + topOffset
        // The top padding is replaced on each inset dispatch, not accumulated. The other sides are
        // kept.
        v.setPadding(v.paddingLeft, statusBarHeight, v.paddingRight, v.paddingBottom)
        // The insets are returned as received so other views still get them.
        insets
    }
}

/**
 * On Android 15 and above, pads this modifier by the status bar insets.
 */
@Composable
fun Modifier.windowInsetsStatusBarPadding(): Modifier {
    var modifier = this

    // Below Android 15 the modifier is returned unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
        modifier = modifier.windowInsetsPadding(WindowInsets.statusBars)

    return modifier
}
