/*
 * Draws a text range on a rounded-rectangle background. It reports the range's measured text width
 * so layout reserves room for it, then paints the fill and the text in colors resolved from
 * resources.
 */
package ui.spans

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

import com.draderen.careworkerapp.R

class RoundedBackgroundSpan(
    private val context: Context,
    private val backgroundColorRes: Int = R.color.purple_100,
    private val textColorRes: Int = R.color.purple_800
) : ReplacementSpan() {
    
    override fun getSize(
        paint: Paint, 
        text: CharSequence, 
        start: Int, 
        end: Int, 
        fm: Paint.FontMetricsInt?
    ): Int {
        // The font metrics are left untouched, so the line keeps its normal height.
        return Math.round(paint.measureText(text, start, end))
    }
    
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The background covers the line's full height from top to bottom and the text's width,
        // and its corners use a 16 px radius.
        val rect = RectF(x, top.toFloat(), x + measureSpanWidth(paint, text, start, end), bottom.toFloat())
        
        // Draw rounded background
        paint.color = context.resources.getColor(backgroundColorRes)
        canvas.drawRoundRect(rect, 16f, 16f, paint)
        
        // Draw text
        paint.color = context.resources.getColor(textColorRes)
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
    
    private fun measureSpanWidth(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
        return paint.measureText(text, start, end)
    }
    
    companion object
}
