package com.draderen.core_ui.paging

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

/**
 * Shows which page of a ViewPager is on screen, as "current / count", and follows the pager as
 * the user moves between pages or its adapter changes.
 */
class PageNumberIndicatorImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager? = null

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            update()
        }
    }

    private val adapterListener = ViewPager.OnAdapterChangeListener { _, _, _ -> update() }

    init {
        gravity = Gravity.CENTER
    }

    fun setViewPager(pager: ViewPager?) {
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager?.removeOnAdapterChangeListener(adapterListener)
        viewPager = pager
        pager?.addOnPageChangeListener(pageListener)
        pager?.addOnAdapterChangeListener(adapterListener)
        update()
    }

    fun setIndicatorTextColor(@ColorRes colorRes: Int) {
        setTextColor(ContextCompat.getColor(context, colorRes))
    }

    // Empty while there is no pager or its adapter has no pages.
    private fun update() {
        val count = viewPager?.adapter?.count ?: 0
        text = if (count == 0) "" else "${viewPager!!.currentItem + 1} / $count"
    }
}
