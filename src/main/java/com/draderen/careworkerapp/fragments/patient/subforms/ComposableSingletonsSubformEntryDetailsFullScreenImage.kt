/*
 * Holds two composable lambdas that draw white 28 dp icons: one uses the magnifying-glass-plus
 * drawable and the other the minus drawable. Because they are object properties, each lambda is
 * created once and reused, not rebuilt on every recomposition.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.draderen.careworkerapp.R

// Zoom control icons shown over the full-screen image
internal object ComposableSingletonsSubformEntryDetailsFullScreenImage {
    /**
     * Every caller shares this one lambda instance, so icon slots get the same reference each
     * time.
     */
    val zoomInIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.magnifying_glass_plus),
            contentDescription = "",
            modifier = Modifier.size(28.dp),
            tint = Color.White,
        )
    }

    val zoomOutIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.magnifying_glass_minus),
            contentDescription = "",
            modifier = Modifier.size(28.dp),
            tint = Color.White,
        )
    }
}
