/*
 * Vertical LinearLayout that inflates the sub-section layout into itself; its one property reads
 * text from, and writes text into, the sub-section text view, also showing or hiding that view.
 */
package com.draderen.careworkerapp.views.widgets.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.ListSubSectionBinding

open class ACListSubSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val binding = ListSubSectionBinding.inflate(LayoutInflater.from(context), this, true)
    
    var subSectionLabel: CharSequence?
        get() = binding.subSectionTextView.text

        set(value) {
            binding.subSectionTextView.text = value
            // Null hides the label; empty text keeps it visible.
            binding.subSectionTextView.visibility = if (value == null) View.GONE else View.VISIBLE
        }
}
