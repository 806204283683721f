/*
 * Shows an image full screen on a black column, with a row of zoom buttons below it on the right.
 * The outer composable keeps a remembered zoom scale, and the buttons change it. Each change
 * recomposes the image view. Its update block then loads the image again through GlideImageUtil
 * into a PhotoView and applies the new scale.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import com.draderen.careworkerapp.R
import com.bumptech.glide.load.engine.GlideException
import com.github.chrisbanes.photoview.PhotoView
import app.image2.GlideImageUtil
import app.image2.ImageLoadCallback

/** Composable responsible for rendering the image itself. */
@Composable
private fun ImageGlideView(modifier: Modifier, image: String, scale: Float) {
    // The factory creates the PhotoView once. The update block runs on first composition and again
    // whenever scale or image changes, so every zoom step repeats loadImage before setScale.
    AndroidView(
        modifier = modifier,
        factory = { context -> PhotoView(context) },
        update = { imageView ->
            imageView.setPadding(0, 60, 0, 0)
            GlideImageUtil.loadImage(
                image,
                imageView,
                object : ImageLoadCallback {
                    // Both callbacks are empty, so a failed or finished load triggers nothing
                    // further here.
                    override fun onLoadFailed(e: GlideException?) {
                    }

                    override fun onResourceReady(resource: Drawable?) {
                    }
                },
                R.color.ac_form2_focus,
            )
            imageView.setScale(scale)
        }
    )
}

@Composable
fun SubFormEntryDetailsFullScreenImage(modifier: Modifier = Modifier, image: String) {
    // Starts at 1.0 and is kept within 1.0 to 3.0 by the button handlers.
    var scale by remember { mutableStateOf(1.0f) }
    Column(
        modifier = modifier.background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the image all the column height the buttons leave free.
        ImageGlideView(
            modifier = modifier.fillMaxSize().weight(1f),
            image = image,
            scale = scale
        )
        // From 1.0, about twenty zoom-in presses reach 3.0, and later presses stay there. Zooming
        // out never drops below 1.0.
        ZoomButtons(modifier = Modifier.align(Alignment.End),
            onZoomIn = { scale = (scale + 0.1f).coerceAtMost(3f) },  // Step up by 0.1, capped at 3x
            onZoomOut = { scale = (scale - 0.1f).coerceAtLeast(1.0f) }
        )
    }
}

@Composable
fun ZoomButtons(modifier: Modifier, onZoomIn: () -> Unit, onZoomOut: () -> Unit) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        IconButton(onClick = onZoomIn) {
            ComposableSingletonsSubformEntryDetailsFullScreenImage.zoomInIcon()
        }
        IconButton(onClick = onZoomOut) {
            ComposableSingletonsSubformEntryDetailsFullScreenImage.zoomOutIcon()
        }
    }
}
