package com.draderen.core_ui.components.base

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.AppColors

/**
 *
 * Compose: create a rectangular shadow with customizable offset and blur values.
 *
 * @param color The shadow color
 * @param x  horizontal offset
 * @param y  vertical offset
 * @param blurRadius  blur value for the shadow
 */
fun Modifier.customShadow(
    color: Color = AppColors.shadowBase().copy(alpha = 0.1f),
    x: Dp = 0.dp,
    y: Dp = 0.dp,
    w: Dp = 0.dp,
    h: Dp = 0.dp,
    blurRadius: Dp = 0.dp
) = this.then(
    Modifier.drawBehind {
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()

        // BlurMaskFilter does not accept a zero radius, so a zero blurRadius skips the filter and
        // draws a hard-edged shadow.
        if (blurRadius != 0.dp) {
            frameworkPaint.maskFilter = (BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL))
        }
        frameworkPaint.color = color.toArgb()
        // x and y push the rectangle past the left and top edges, and w and h push it past the
        // right and bottom edges.
        val left = -x.toPx()
        val top = -y.toPx()
        val right = size.width + w.toPx()
        val bottom = size.height + h.toPx()

        drawContext.canvas.drawRect(
            left,
            top,
            right,
            bottom,
            paint
        )
    }
)

/**
 * Note: this function don't use elevation.
 * Compose: create rounded-rectangle shadow with customizable offset and blur values.
 *
 * @param shadowColor The shadow color
 * @param cornerRadius The shadow corner radius
 * @param offsetX The shadow horizontal offset (negative values for left shadow direction)
 * @param offsetY The shadow vertical offset (negative values for upper shadow direction)
 * @param blurRadius The shadow blur value
 * @param spread The shadow spread
 */
fun Modifier.shadowPrimary(
    shadowColor : Color = AppColors.primaryShadowColor(),
    alpha: Float = 0.1f,
    cornerRadius: Dp = 10.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 1.dp,
    blurRadius: Dp = 5.dp,
    spread: Dp = 0.dp
) = drawBehind {

        val transparentColor = shadowColor
            .copy(alpha = 0.0f)
            .toArgb()

        val color = shadowColor
            .copy(alpha = alpha)
            .toArgb()

        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()

        // The fill is fully transparent, so only the shadow layer shows and the rounded rectangle
        // itself stays invisible.
        frameworkPaint.color = transparentColor

        frameworkPaint.setShadowLayer(
            blurRadius.toPx(),
            offsetX.toPx(),
            offsetY.toPx(),
            color
        )
        // The save and restore keep this drawing from affecting later drawing on the same
        // canvas.
        drawContext.canvas.save()

        // The rectangle grows by spread on every side, so the shadow spreads evenly while the
        // corner radius and blur keep their sizes.
        val spreadPx = if (spread > 0.dp) spread.toPx() else 0f

        drawContext.canvas.drawRoundRect(
            left = -spreadPx,
            top = -spreadPx,
            right = this.size.width + spreadPx, bottom = this.size.height + spreadPx,
            radiusX = cornerRadius.toPx(), radiusY = cornerRadius.toPx(),
            paint
        )
        drawContext.canvas.restore()
    }
