/*
 * Adds an animated loading highlight to any modifier by sliding a diagonal linear gradient across
 * the element's background again and again. The element's measured pixel size is kept in
 * remembered state and updated after each layout by onGloballyPositioned. That size sets both the
 * animation range and the gradient length, so the sweep grows with the element.
 */
package com.draderen.core_ui.components.base

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize

internal fun Modifier.shimmerEffect(durationMillis: Int = 1000) = composed {
    // The size starts at zero, so until the first layout callback the animation runs from 0 to 0
    // and the gradient has no length. Writing the measured size then recomposes with real bounds.
    var size by remember {
        mutableStateOf(IntSize.Zero)
    }
    // The list is mirrored around its middle entry, so the band fades in and out evenly on both
    // sides.
    val colorsList = listOf(Color(0xFFEAEDF0), Color(0x5EABB0BA), Color(0x38898A8D), Color(0x5EABB0BA), Color(0xFFEAEDF0))
    val transition = rememberInfiniteTransition()
    // The gradient sweeps from two widths left of the element to two widths right of it
    val startOffsetX = transition.animateFloat(
        initialValue = -2 * size.width.toFloat(),
        targetValue = 2 * size.width.toFloat(),
        animationSpec = infiniteRepeatable(
            tween(durationMillis = durationMillis)
        ),
    )

    // The gradient runs from x=start at the top to x=start+width at the bottom. For a 100 by 40 px
    // element, start -200 spans (-200,0) to (-100,40), fully off to the left, and start 200 spans
    // 200 to 300, fully off to the right.
    background(
        brush = Brush.linearGradient(
            colors = colorsList,
            start = Offset(startOffsetX.value, 0f),
            end = Offset(startOffsetX.value + size.width.toFloat(), size.height.toFloat()),
        )
    ).onGloballyPositioned {
        size = it.size
    }
}
