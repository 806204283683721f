/*
 * Draws a moving gradient band that masks whatever is already on the canvas. The spec supplies
 * colors, stops and duration. A horizontal gradient is built for the current bounds, and an
 * endless 0-to-1 animator redraws every frame so draw can shift and tilt the shader. Setting a
 * spec rebuilds both shader and animator; a bounds change rebuilds the shader and tries to start
 * animating.
 */
package app.ui.util

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import com.draderen.feature_messaging.ui.common.GradientSpec
import kotlin.math.tan

class ShimmerDrawable : Drawable() {
    private var animator: ValueAnimator? = null
    private val updateListener =
        ValueAnimator.AnimatorUpdateListener(::onAnimatorUpdate)

    private fun onAnimatorUpdate(valueAnimator: ValueAnimator) {
        invalidateSelf()
    }


    private fun lerp(start: Float, stop: Float, fraction: Float): Float {
        return start + fraction * (stop - start)
    }

    private fun updateShader() {
        val drawableBounds = getBounds()
        val width = drawableBounds.width()
        val height = drawableBounds.height()
        // Empty bounds keep any earlier shader, and draw does nothing until a shader exists.
        if (width == 0 || height == 0) return
        gradientSpec?.run {
            // The gradient spans the width from x=0, and CLAMP extends its end colors. The shader
            // is moved in draw rather than rebuilt.
            val shader = LinearGradient(
                0f,
                0f,
                width.toFloat(),
                0f,
                colors,
                stops,
                Shader.TileMode.CLAMP
            )
            paint.shader = shader
        }
    }

    private val paint = Paint()
    private val bounds = Rect()
    private val matrix = Matrix()

    private fun restartAnimator() {
        val spec = gradientSpec ?: return
        // The replacement animator resumes only if the old one was running. A fresh drawable waits
        // for startAnimation.
        val animatorWasStarted = animator?.run {
            val wasStarted = isStarted
            cancel()
            removeAllUpdateListeners()
            wasStarted
        } ?: false

        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            startDelay = 0
            repeatCount = ValueAnimator.INFINITE
            duration = spec.duration
            addUpdateListener(updateListener)
            if (animatorWasStarted) {
                start()
            }
        }
    }

    var gradientSpec: GradientSpec? = null
        set(value) {
            field = value
            value?.apply {
                // DST_IN keeps the canvas pixels only where the gradient has alpha, so the
                // gradient acts as a mask.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            }
            updateShader()
            restartAnimator()
            invalidateSelf()
        }

    init {
        paint.isAntiAlias = true
    }

    val isRunning: Boolean
        get() = animator?.isStarted == true

    fun startAnimation() {
        if (gradientSpec == null) return

        if (isRunning) return

        // Without a callback, invalidateSelf reaches no view. onBoundsChange calls this again
        // later.
        if (callback == null) return

        animator?.start()
    }

    override fun draw(canvas: Canvas) {
        val spec = gradientSpec
        val shader = paint.shader
        if (spec == null || shader == null) return

        val dx = bounds.width()
        val dy = bounds.height()
        // Sweep distance covers the width plus the extra span added by the tilt
        val tiltTan = tan(Math.toRadians(tilt.toDouble()).toFloat())
        val translateWidth = dx + tiltTan * dy
        // A non-negative progress pins the sweep. Otherwise the animator's value is used, which is
        // 0 before any animator exists.
        val prog = if (progress >= 0f) {
            progress
        } else {
            val ta = animator
            if (ta != null) {
                val animatorValue = ta.animatedValue
                if (animatorValue is Float) animatorValue else 0f
            } else {
                0f
            }
        }
        // For example, with 100x50 bounds, tan 20° is about 0.364 and translateWidth is about
        // 118.2. The offset is then -118.2 at 0, 0 at 0.5, and +118.2 at 1.
        val dx2 = lerp(-translateWidth, translateWidth, prog)
        matrix.reset()
        matrix.setRotate(tilt, bounds.width() / 2f, bounds.height() / 2f)
        // preTranslate shifts the band before the rotation about the center, so the band moves
        // along its tilted axis.
        matrix.preTranslate(dx2, 0f)
        shader.setLocalMatrix(matrix)

        canvas.drawRect(bounds, paint)
    }

    private var progress: Float = -1f

    /**
     * The animator is kept, so startAnimation can run it again.
     */
    fun stopAnimation() {
        animator?.apply {
            if (this@ShimmerDrawable.isRunning) {
                cancel()
            }
        }
    }

    /**
     * Alpha and color filters are ignored.
     */
    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int =
        android.graphics.PixelFormat.TRANSLUCENT

    public override fun onBoundsChange(changedBounds: Rect) {
        super.onBoundsChange(changedBounds)
        bounds.set(changedBounds)
        updateShader()
        startAnimation()
    }

    private companion object {
        const val tilt = 20f
    }
}
