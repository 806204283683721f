/*
 * Custom vertical LinearLayout that inflates the section item layout into itself and exposes
 * properties whose setters write label text, counter text and drawables straight into the bound
 * views, hiding a part when its value is null. The binding is protected, so subclasses reach the
 * same views.
 */
package com.draderen.careworkerapp.views.widgets.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.binding.SectionItemBinding
import com.draderen.careworkerapp.R

open class ACListSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    protected val binding = SectionItemBinding.inflate(LayoutInflater.from(context), this, true)

    var sectionLabel: CharSequence?
        get() = binding.sectionTextView.text

        set(value) {
            binding.sectionTextView.text = value
            // Only null hides the section row; an empty string leaves it visible.
            binding.sectionLayout.visibility = if (value == null) View.GONE else View.VISIBLE
        }

    var countLabel: String? = null
        set(value) {
            value ?.also {
                binding.counterView.text = it
                binding.counterView.visibility = View.VISIBLE
            } ?: run {
                binding.counterView.visibility = View.GONE
            }
            field = value
        }

    var sectionDrawableResId: Int = 0
        set(value) {
            binding.sectionTextView.setCompoundDrawablesWithIntrinsicBounds(value, 0, 0, 0)
            field = value
        }

    @DrawableRes
    var countDrawableResId: Int = R.drawable.shape_background_blue
        set(value) {
            binding.counterView.setChipDrawable(value)
            field = value
        }
}
