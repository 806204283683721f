/*
 * Bottom bar for a paged form, built by inflating FormTabBinding into this ConstraintLayout and
 * implementing FormTabActions by forwarding calls to the bubble page indicator, the back and next
 * buttons, or this view's own visibility and enabled flag. Callers link a ViewPager once with
 * setupWithViewPager and wire navigation through the click-listener setters; nothing is stored
 * beyond the inflated views.
 */
package com.draderen.careworkerapp.views.widgets.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.binding.FormTabBinding

class ACForm2TabLayout : ConstraintLayout, FormTabActions {
    /**
     * Inflated with this layout as parent and attached, so the views it adds become children here;
     * getBottomBarBinding returns whichever child sits first.
     */
    private val binding = FormTabBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun setupWithViewPager(viewPager: ViewPager) {
        binding.bubblePageIndicator.setViewPager(viewPager, 0)
    }

    override fun setNextButtonVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space, so the indicator and the other
        // button do not shift when it hides.
        binding.nextButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun getBottomBarBinding(): View {
        return getChildAt(0)
    }

    override fun getLayoutVisibility(): Int {
        return this.visibility
    }

    override fun setBackButtonVisible(visible: Boolean) {
        // Same as setNextButtonVisible but for the back button; the slot is kept when hidden.
        binding.backButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setBackOnClickListener(listener: OnClickListener) {
        binding.backButton.setOnClickListener(listener)
    }

    /**
     * Takes only a string resource id; there is no plain-text variant for the back button.
     */
    fun setBackText(textRes: Int) {
        binding.backButton.setText(textRes)
    }

    override fun setLayoutEnabled(enabled: Boolean) {
        // Changes only this container's enabled flag; the child buttons keep their own enabled
        // state and listeners.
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

    override fun setNextText(textRes: Int) {
        binding.nextButton.setText(textRes)
    }

    /**
     * Accepts a raw View visibility constant, so unlike setNextButtonVisible it can also set GONE.
     */
    fun setNextVisibility(visibility: Int) {
        binding.nextButton.visibility = visibility
    }
}
