/*
 * Section row configured from XML attributes: the init block reads the styleable into fields, then
 * applies them to the inflated section layout, choosing between an arrow and a link text and
 * hiding the label and counter when they are absent. The public fields are plain storage, so
 * assigning them later does not update the views.
 */
package com.draderen.careworkerapp.views.widgets.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.SectionItemBinding
import resources.Styleable

class ListSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val binding = SectionItemBinding.inflate(LayoutInflater.from(context), this, true)

    private var sectionLabel: String? = null
    private var subSectionLabel: String? = null
    var countLabel: String? = null
    var sectionDrawableResId: Drawable? =null
    var countDrawableResId: Drawable? = null
    var drawablePadding = 0f

    /**
     * Views created in code without attributes skip this and keep the layout's defaults.
     */
    init {
        attrs?.also {
            loadAttributes(it)
        }
    }

    fun loadAttributes(attrs: AttributeSet?) {
        // Attribute indices within the ListSectionView styleable
        context.obtainStyledAttributes(attrs, Styleable.ListSectionView, 0, 0).apply {
            sectionLabel = getString(5)
            subSectionLabel = getString(3)
            countLabel = getString(1)
            countDrawableResId = getDrawable(0)
            sectionDrawableResId = getDrawable(4)
            drawablePadding = getDimension(2, 0f)
            recycle()
        }
        // The arrow shows by default; a sub-section label below swaps it for the link text.
        binding.arrowImageView.visibility = View.VISIBLE
        sectionLabel?.also {
            binding.sectionTextView.text = it
        }

        subSectionLabel?.also {
            binding.linkTextView.visibility = View.VISIBLE
            binding.linkTextView.text = it
            binding.arrowImageView.visibility = View.GONE
        }

        sectionDrawableResId?.also {
            binding.sectionTextView.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
            // The padding is only applied together with a drawable.
            binding.sectionTextView.compoundDrawablePadding = drawablePadding.toInt()
        }
        // Only the label decides visibility, so a drawable alone leaves the section layout hidden.
        binding.sectionLayout.visibility = if (sectionLabel == null) View.GONE else View.VISIBLE

        countLabel?.also {
            binding.counterView.text = it
        }
        binding.counterView.visibility = if (countLabel == null) View.GONE else View.VISIBLE

        // A missing drawable leaves the counter's current drawable in place.
        countDrawableResId?.also {
            binding.counterView.setChipDrawable(it)
        }
    }
}
