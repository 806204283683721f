/*
 * Bottom bar for a paged form, built by inflating FormBottomBarBinding into this ConstraintLayout
 * and implementing FormTabActions by passing calls to a page-number indicator, the back and next
 * buttons, or this view's own visibility and enabled flag. The host links a ViewPager once through
 * setupWithViewPager and supplies the click listeners. No state is kept beyond the inflated views.
 */
package com.draderen.careworkerapp.views.widgets.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.binding.FormBottomBarBinding

class FormBottomBarLayout : ConstraintLayout, FormTabActions {
    private val binding = FormBottomBarBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor (context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun setupWithViewPager(viewPager: ViewPager) {
        // The page-number indicator takes only the pager, with no start-page argument.
        binding.pageNumberIndicator.setViewPager(viewPager)
    }

    override fun setNextButtonVisible(visible: Boolean) {
        // INVISIBLE keeps the button's slot in the layout, so the other views keep their
        // positions.
        binding.nextButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun getBottomBarBinding(): View {
        // Returns the first child, which is what the attached inflation added.
        return getChildAt(0)
    }

    override fun getLayoutVisibility(): Int {
        return this.visibility
    }

    override fun setBackButtonVisible(visible: Boolean) {
        binding.backButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setBackOnClickListener(listener: OnClickListener) {
        binding.backButton.setOnClickListener(listener)
    }

    fun setBackText(textRes: Int) {
        binding.backButton.setText(textRes)
    }

    override fun setLayoutEnabled(enabled: Boolean) {
        // Only this container's enabled flag changes; the child buttons are not touched.
        this.isEnabled = enabled
    }

    override fun setLayoutVisibility(visibility: Int) {
        this.visibility = visibility
    }

    override fun setNextOnClickListener(listener: OnClickListener) {
        binding.nextButton.setOnClickListener(listener)
    }

    override fun setNextText(text: String?) {
        binding.nextButton.text = text
    }

    /**
     * Resource-id variant of setNextText.
     */
    override fun setNextText(textRes: Int) {
        binding.nextButton.setText(textRes)
    }
}
