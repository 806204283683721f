/*
 * Hosts an inflated chip layout in a RelativeLayout and forwards its text property to the layout's
 * chipTextView. The binding is private, so text is the only way callers change the chip. Each of
 * the three constructors inflates the layout and attaches it to this view.
 */
package com.draderen.careworkerapp.views.widgets.text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.TextChipBinding

class ACChipTextView: RelativeLayout {

    private val binding: TextChipBinding

    constructor(context: Context) : super(context) {
        binding  = TextChipBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding  = TextChipBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding  = TextChipBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var text: CharSequence?
        get() = binding.chipTextView.text
        set(value) {
            binding.chipTextView.text = value
        }
}
