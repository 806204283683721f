/*
 * Wraps an inflated chip counter layout in a RelativeLayout and lets callers set its
 * chipTextView's text, text color and background. Every constructor inflates the binding into this
 * view, so binding is ready once construction ends. setGreenChip and setGreyChip each pick a
 * drawable resource and pass it through setChipDrawable.
 */
package com.draderen.careworkerapp.views.widgets.text

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.TextChipCounterBinding
import com.draderen.careworkerapp.R

class ACChipCounterView: RelativeLayout {

    /**
     * Public, so callers can reach other views of the inflated layout as well; it is assigned
     * once, by whichever constructor runs.
     */
    val binding: TextChipCounterBinding

    constructor(context: Context) : super(context) {
        binding = TextChipCounterBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = TextChipCounterBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = TextChipCounterBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setGreenChip() = setChipDrawable(R.drawable.shape_chip_green)
    fun setGreyChip() = setChipDrawable(R.drawable.shape_chip_grey)

    var text: CharSequence?
        get() = binding.chipTextView.text
        set(value) {
            binding.chipTextView.text = value
        }

    fun setChipTextColor(color:Int) {
        binding.chipTextView.setTextColor(color)
    }

    fun setChipDrawable(drawableRes: Int) {
        // The resource is resolved through this view's context, so the drawable is loaded with
        // that context's theme.
        binding.chipTextView.background = context.getDrawable(drawableRes)
    }

    fun setChipDrawable(drawableRes: Drawable) {
        binding.chipTextView.background = drawableRes
    }
}
