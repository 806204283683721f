/*
 * Describes a four-stop horizontal-band gradient: colours mirror as start, middle, middle, start
 * at positions 0, 0.5, 0.5, 1, giving a sharp change at the centre, plus a duration. A builder
 * mutates one spec through chaining setters; the self-typed parameter lets subclasses keep their
 * own type in the chain. build fills the colour and stop arrays and returns that same spec.
 */
package com.draderen.feature_messaging.ui.common

import android.content.res.TypedArray
import app.resources.StyleableAttrs

class GradientSpec {

    /**
     * The default is white with alpha 0x4C, about 30% opacity.
     */
    var startColor: Int = 0x4CFFFFFF

    var middleColor: Int = 0xFFFFFFFF.toInt()

    var duration: Long = 1000L

    /**
     * colors is sized from stops, so the two arrays always pair entry by entry.
     */
    val stops = FloatArray(4)
    val colors = IntArray(stops.size)

    /**
     * For example, start A and middle B give [A, B, B, A].
     */
    fun fillColors() {

        colors[0] = startColor
        colors[1] = middleColor
        colors[2] = middleColor
        colors[3] = startColor

    }

    fun fillStops() {
        stops[0] = 0f
        stops[1] = 0.5f
        stops[2] = 0.5f
        stops[3] = 1f

    }

    abstract class BaseBuilder<T : BaseBuilder<T>> {
        val spec = GradientSpec()

        protected abstract fun self(): T

        fun setStartColor(color: Int): T {
            spec.startColor = color
            return self()
        }

        /**
         * Alpha is applied to the current start colour, so a later setStartColor discards it.
         */
        fun setStartAlpha(alpha: Float): T {
            spec.startColor = spec.startColor.withAlpha(alpha)
            return self()
        }

        fun setDuration(duration: Long): T {
            spec.duration = duration
            return self()
        }

        fun setMiddleAlpha(alpha: Float): T {
            spec.middleColor = spec.middleColor.withAlpha(alpha)
            return self()
        }

        fun setMiddleColor(color: Int): T {
            spec.middleColor = color
            return self()
        }
        /**
         * Attribute colours are read first, but the fixed alphas at the end always replace their
         * alpha, keeping only the RGB; for example, 0xFF112233 becomes 0x4C112233.
         */
        open fun applyAttributes(a: TypedArray): T {
            if (a.hasValue(StyleableAttrs.secondaryIndexZero)) {
                setStartColor(a.getColor(StyleableAttrs.secondaryIndexZero, spec.startColor))
            }
            if (a.hasValue(StyleableAttrs.secondaryIndexThree)) {
                setMiddleColor(a.getColor(StyleableAttrs.secondaryIndexThree, spec.middleColor))
            }
            if (a.hasValue(StyleableAttrs.secondaryIndexTwo)) {
                val tempDuration = a.getInt(StyleableAttrs.secondaryIndexTwo, spec.duration.toInt())
                setDuration(tempDuration.toLong())
            }

            setStartAlpha(0.3f)
            setMiddleAlpha(0.6f)
            return self()
        }

        /**
         * The returned spec is the builder's own instance, so later setter calls change it, but
         * the arrays only update on another fill.
         */
        fun build(): GradientSpec {
            spec.fillColors()
            spec.fillStops()
            return spec
        }

        // Replaces the alpha byte of the color with the given fraction, clamped to 0..1
        private fun Int.withAlpha(alpha: Float): Int {
            val safeAlpha = alpha.coerceIn(0f, 1f)
            val alphaInt = (safeAlpha * 255f).toInt()
            // For example, alpha 0.6 gives 153 (0x99), turning 0xFFFFFFFF into 0x99FFFFFF.
            return (this and 0x00FFFFFF) or (alphaInt shl 24)
        }
    }

    class Builder : BaseBuilder<Builder>() {
        init {
            // Colours are filled from the defaults at once, while stops remain all zero until
            // build.
            spec.fillColors()
        }
        override fun self(): Builder = this
    }

    companion object
}
