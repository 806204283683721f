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
 * Gives the scale factor that grows a dimension by spread on each side. Spread 10px on width 100px
 * gives 10/100*2+1 = 1.2, so the width becomes 120px.
 */
private fun shadowSpreadValue(spread: Float, dimension: Float): Float {
    return (spread / dimension) * 2 + 1
}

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
        // The save and restore around the scale keep it from affecting later drawing on the same
        // canvas.
        drawContext.canvas.save()

        if (spread > 0.dp) {
            val sx = shadowSpreadValue(spread.toPx(), size.width)
            val sy = shadowSpreadValue(spread.toPx(), size.height)
            // The scale has no pivot, so it works about the top-left origin. All of the growth
            // goes to the right and bottom edges.
            drawContext.canvas.scale(sx, sy)
        }

        drawContext.canvas.drawRoundRect(
            left = 0f,
            top = 0f,
            right = this.size.width, bottom = this.size.height,
            radiusX = cornerRadius.toPx(), radiusY = cornerRadius.toPx(),
            paint
        )
        drawContext.canvas.restore()
    }
