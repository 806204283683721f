/*
 * Spinners for work in progress, shown at three scopes: in a separate dialog window, in the space
 * the caller gives, and in a full-screen layer over the content. Each one returns early when its
 * flag is false. Callers therefore keep these composables in the tree and toggle the flag, and
 * showing and hiding follow recomposition.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ui.theme.AppColors

/**
 * A modal dialog with a spinner and the message beside it. Back and outside taps do not close it:
 * it goes away when the caller stops showing it.
 */
@Composable
fun HorizontalLoadingIndicatorDialog(isVisible: Boolean, message: String) {
    // Leaving composition here is what removes the window, because onDismissRequest below ignores
    // every request.
    if (!isVisible) return
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        // The test tag lets UI tests find the dialog content. The background is drawn before the
        // padding, so the white rounded card includes the 24 by 20.dp inset.
        Row(
            modifier = Modifier
                .testTag("horizontalLoadingIndicatorDialog")
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(horizontal = 24.dp, vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = AppColors.loadingIndicator(),
                strokeWidth = 3.dp
            )
            Spacer(Modifier.width(16.dp))
            Text(text = message, color = AppColors.textPrimary, style = MaterialTheme.typography.body1)
        }
    }
}

/**
 * A spinner centred in the space it is given, with an optional text below it.
 */
@Composable
fun CircularLoadingIndicator(
    isVisible: Boolean = true,
    text: String? = null,
    modifier: Modifier = Modifier
) {
    if (!isVisible) return
    // fillMaxSize comes after the caller's modifier, so the box fills whatever room the caller's
    // size rules leave and centres the column in it.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            CircularProgressIndicator(color = AppColors.progressIndicatorColor)
            // When text is null only the spinner shows, and spacedBy then adds no gap, since it
            // only spaces between children.
            text?.let {
                Text(text = it, color = AppColors.secondaryText, style = MaterialTheme.typography.body1)
            }
        }
    }
}

/**
 * While isLoading, a dimmed layer over the whole screen with a spinner and an optional message. The
 * layer takes the taps, so the screen below cannot be used while it shows.
 */
@Composable
fun LoadingIndicator(
    isLoading: Boolean,
    message: String? = null,
    color: Color = AppColors.loadingIndicator()
) {
    if (!isLoading) return
    // The empty click handler with indication null takes taps without showing a ripple. The
    // interaction source is remembered so that it persists across recompositions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Takes the color parameter, so a caller can recolour this spinner alone; by default
            // it matches the dialog's spinner.
            CircularProgressIndicator(color = color)
            // With no message there is one child, so no 16.dp gap is added.
            message?.let {
                Text(text = it, color = AppColors.textPrimary, style = MaterialTheme.typography.body1)
            }
        }
    }
}
